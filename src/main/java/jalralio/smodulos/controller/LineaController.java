package jalralio.smodulos.controller;

import java.util.List;

import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;

public class LineaController extends Controller {

    /**
     * Todos los renglones del formato, banda por banda, en su orden.
     */
    public List<Linea> obtenerLineas(FormatoTicket formatoTicket) {
        return consultar("Linea.findByFtiId", Linea.class, "ftiId", formatoTicket.getFtiId());
    }

    /**
     * Los renglones de una banda del formato, en su orden.
     */
    public List<Linea> obtenerLineas(FormatoTicket formatoTicket, int parte) {
        return consultar("Linea.findByFtiIdParte", Linea.class, "ftiId", formatoTicket.getFtiId(), "parte", parte);
    }

    /**
     * Guarda un renglón nuevo; el id generado queda en el mismo objeto.
     */
    public void crear(Linea linea) {
        transaccion(em -> {
            linea.setFormatoTicket(em.getReference(FormatoTicket.class, linea.getFormatoTicket().getFtiId()));
            em.persist(linea);
        });
    }

    public void cambiarOrden(Integer linId, int orden) {
        transaccion(em -> em.find(Linea.class, linId).setOrden(orden));
    }

    /**
     * Borra el renglón con todos sus campos.
     */
    public void removeDetached(Linea linea) {
        transaccion(em -> {
            em.createNamedQuery("LineaCampo.deleteByLinId").setParameter("linId", linea.getLinId()).executeUpdate();
            em.remove(em.getReference(Linea.class, linea.getLinId()));
        });
    }
}
