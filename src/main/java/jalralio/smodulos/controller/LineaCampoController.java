/*
 * Reads, creates, edits, reorders and deletes the fields placed in a row, one transaction per
 * call.
 */
package jalralio.smodulos.controller;

import java.util.List;

import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;

public class LineaCampoController extends Controller {

    /**
     * Los campos del renglón, en su orden.
     */
    public List<LineaCampo> obtenerCampos(Linea linea) {
        return consultar("LineaCampo.findByLinId", LineaCampo.class, "linId", linea.getLinId());
    }

    public void crear(LineaCampo lineaCampo) {
        transaccion(em -> {
            // The row and the field are swapped for references by id from this EntityManager, so
            // persist works with managed instances and only their ids are read.
            lineaCampo.setLinea(em.getReference(Linea.class, lineaCampo.getLinea().getLinId()));
            lineaCampo.setCampo(em.getReference(Campo.class, lineaCampo.getCampo().getCamId()));
            em.persist(lineaCampo);
        });
    }

    public void editar(LineaCampo lineaCampo) {
        transaccion(em -> em.merge(lineaCampo));
    }

    public void cambiarOrden(LineaCampo lineaCampo, int orden) {
        // Loads the stored row and changes its orden there; the object passed in keeps its old
        // orden.
        transaccion(em -> em.find(LineaCampo.class, lineaCampo.getLineaCampoPK()).setOrden(orden));
    }

    public void removeDetached(LineaCampo lineaCampo) {
        transaccion(em -> em.remove(em.getReference(LineaCampo.class, lineaCampo.getLineaCampoPK())));
    }
}
