/*
 * Keeps the list of all ticket formats that bound views read, and saves, updates and looks up
 * single formats by id. Each call opens and closes its own EntityManager.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.FormatoTicket;

public class FormatoTicketController extends Controller {

    private List<FormatoTicket> listaTickets = new ArrayList<>();
    public static final String PROP_LISTATICKETS = "listaTickets";

    public List<FormatoTicket> getListaTickets() {
        return listaTickets;
    }

    /**
     * Lee de nuevo todos los formatos guardados.
     */
    public void updateListaTickets() {
        List<FormatoTicket> oldListaTickets = listaTickets;
        listaTickets = consultar("FormatoTicket.findAll", FormatoTicket.class);
        // Listeners get the old and new lists, so a view bound to PROP_LISTATICKETS shows formats
        // saved since the last read.
        changeSupport.firePropertyChange(PROP_LISTATICKETS, oldListaTickets, listaTickets);
    }

    /**
     * Guarda un formato nuevo; el id generado queda en el mismo objeto.
     */
    public void crear(FormatoTicket formatoTicket) {
        transaccion(em -> em.persist(formatoTicket));
    }

    public void editar(FormatoTicket formatoTicket) {
        // merge writes the state of a detached format onto the stored row with the same id.
        transaccion(em -> em.merge(formatoTicket));
    }

    public FormatoTicket find(Integer id) {
        EntityManager em = emf.createEntityManager();
        try {
            // Returns null when no row has that id; the result is detached once the EntityManager
            // closes.
            return em.find(FormatoTicket.class, id);
        } finally {
            em.close();
        }
    }
}
