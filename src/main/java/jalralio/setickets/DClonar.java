/*
 * Copies a ticket format. The new FormatoTicket is saved first, then each of its rows in band and
 * order sequence, and under each row the fields the row holds; the copy is then handed to
 * PTickets. abrir must run before aceptar, because aceptar reads the format that abrir stored.
 * Each crear commits in its own transaction, so if a call throws, what was already committed stays
 * saved and the dialog stays open.
 */
package jalralio.setickets;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.controller.FormatoTicketController;
import jalralio.smodulos.controller.LineaCampoController;
import jalralio.smodulos.controller.LineaController;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;
import jalralio.smodulos.jpa.LineaCampoPK;

/**
 * Diálogo para clonar un formato de ticket con todos sus renglones y campos, con otro nombre.
 */
public class DClonar extends DNombre {

    private final PTickets pTickets;
    private final FormatoTicketController formatoTicketController = new FormatoTicketController();
    private final LineaController lineaController = new LineaController();
    private final LineaCampoController lineaCampoController = new LineaCampoController();
    private FormatoTicket formatoTicket;

    /**
     * @param pt recibe el formato clonado para seguir editándolo
     */
    public DClonar(Frame parent, boolean modal, PTickets pt, EntityManagerFactory emf) {
        super(parent, modal, "Clonar Formato", "Clonar", 'C');
        this.pTickets = pt;
        // Every call on these controllers opens an EntityManager from this factory, so all three
        // need it before aceptar runs.
        formatoTicketController.setEntityManagerFactory(emf);
        lineaController.setEntityManagerFactory(emf);
        lineaCampoController.setEntityManagerFactory(emf);
    }

    /**
     * Muestra el diálogo para clonar el formato dado.
     */
    public void abrir(FormatoTicket formatoTicket) {
        this.formatoTicket = formatoTicket;
        mostrar("Copia de " + formatoTicket.getNombre());
    }

    /**
     * Guarda la copia del formato, de sus renglones y de los campos de cada renglón, y la entrega a
     * PTickets.
     */
    @Override
    public void aceptar() {
        String nombre = tfNom.getText().trim();
        // A null id makes persist assign a new one; only the name comes from the dialog, and the
        // other values are copied from the source.
        FormatoTicket copia = new FormatoTicket(null, nombre, formatoTicket.getColumnas(),
                formatoTicket.getReemplazarMoneda(), formatoTicket.getTipo());
        formatoTicketController.crear(copia);
        for (Linea l : lineaController.obtenerLineas(formatoTicket)) {
            // parte, salto and orden are kept, so the copied rows fall in the same bands and order
            // as the source rows.
            Linea lCopia = new Linea(null, l.getParte(), l.getSalto(), l.getOrden());
            // lineaController.crear looks the format up by this object's id, which copia only has
            // after the crear above.
            lCopia.setFormatoTicket(copia);
            lineaController.crear(lCopia);
            for (LineaCampo lc : lineaCampoController.obtenerCampos(l)) {
                // The key needs the copied row's id, set by the crear just above; the Campo is
                // shared, not copied, so both formats point at the same field.
                LineaCampo lcCopia = new LineaCampo(new LineaCampoPK(lCopia.getLinId(), lc.getCampo().getCamId()));
                lcCopia.setLinea(lCopia);
                lcCopia.setCampo(lc.getCampo());
                lcCopia.setAlineacion(lc.getAlineacion());
                lcCopia.setTexto(lc.getTexto());
                lcCopia.setW(lc.getW());
                lcCopia.setOrden(lc.getOrden());
                lcCopia.setMultilinea(lc.getMultilinea());
                lineaCampoController.crear(lcCopia);
            }
        }
        setVisible(false);
        pTickets.setFormatoTicket(null);
        pTickets.setFormatoTicket(copia);
    }
}
