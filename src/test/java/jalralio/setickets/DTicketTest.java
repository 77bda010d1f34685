/*
 * Drives the ticket-format dialog through the panel that Prueba sets up. Each test opens DTicket
 * with the panel's agregar or editar action and fills it with llenar. It presses save with
 * guardar, then checks the stored FormatoTicket through the controllers and the panel's current
 * format. Actions that open a modal window are posted with Ui.later, because Ui.edt would block
 * until the window closed; the test thread then answers the window.
 */
package jalralio.setickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.print.ImpresoraPrueba;

/**
 * The format dialog: new format, editing one, and its test print.
 */
class DTicketTest extends Prueba {

    /**
     * Waits for a DTicket window to show, then sets name, columns and type on the event thread.
     * The fields are found by their component names, so renaming them in the form breaks these
     * tests. The tipo argument is used as the combo's selected index.
     */
    private DTicket llenar(String nombre, String columnas, int tipo) throws Exception {
        DTicket d = Ui.ventana(DTicket.class);
        Ui.edt(() -> {
            ((JTextField) Ui.componente(d, "tfNom")).setText(nombre);
            ((JTextField) Ui.componente(d, "tfCol")).setText(columnas);
            ((JComboBox<?>) Ui.componente(d, "cbTipo")).setSelectedIndex(tipo);
        });
        return d;
    }

    private void guardar(DTicket d) throws Exception {
        // Posted rather than awaited, because saving may show a message that has to be answered
        // with Ui.mensaje before the click can return.
        Ui.later(() -> ((JButton) Ui.componente(d, "bGuardar")).doClick());
    }

    @Test
    void unFormatoNuevoSeGuardaYSeCarga() throws Exception {
        // A thread-safe list, since the listener adds to it on whichever thread fires the event
        // while the test thread reads it.
        List<Boolean> enEventos = new java.util.concurrent.CopyOnWriteArrayList<>();
        p.addPropertyChangeListener(PTickets.PROP_FORMATOTICKET, e -> enEventos.add(SwingUtilities.isEventDispatchThread()));
        Ui.later(p::agregar);
        DTicket d = llenar("Cotizaciones", "42", 7);
        guardar(d);
        // The dialog closes and the panel receives the new format after the posted click, so both
        // are polled rather than checked once.
        Ui.esperar(() -> !d.isShowing() && p.getFormatoTicket() != null);
        assertTrue(!enEventos.isEmpty() && !enEventos.contains(false), "the panel is updated on the event thread");
        FormatoTicket ft = p.getFormatoTicket();
        assertNotNull(ft.getFtiId());
        // Formats loaded with ids 2, 100 and 300 are refused for saving, editing or adding rows in
        // these tests, so a new format has to get an id above them.
        assertTrue(ft.getFtiId() > 300, "a new format never takes a built-in id");
        FormatoTicket guardado = formatos.find(ft.getFtiId());
        assertEquals("Cotizaciones", guardado.getNombre());
        assertEquals(42, guardado.getColumnas());
        assertEquals(7, guardado.getTipo());
    }

    @Test
    void lasColumnasNoTomanLetrasNiCeroYEscapeCierra() throws Exception {
        Ui.later(p::agregar);
        DTicket d = llenar("Sin ancho", "0", 0);
        JTextField tfCol = Ui.componente(d, "tfCol");
        // The events are fed straight to the field's own listeners instead of being posted, so
        // isConsumed afterwards shows which keys the keyTyped filter rejected.
        KeyEvent letra = new KeyEvent(tfCol, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
        KeyEvent digito = new KeyEvent(tfCol, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
        Ui.edt(() -> {
            for (KeyListener kl : tfCol.getKeyListeners()) {
                kl.keyTyped(letra);
                kl.keyTyped(digito);
            }
        });
        assertTrue(letra.isConsumed());
        assertFalse(digito.isConsumed());
        guardar(d);
        // A "0" gets past the digit filter, so it is rejected only on save, and the dialog stays
        // open for another try.
        assertEquals("El número de columnas debes ser mayor a cero", Ui.mensaje());
        assertTrue(formatos.find(1000) == null && d.isShowing());
        // Escape is fired through the root pane's key binding, as the keyboard would fire it.
        // Cancelling a new format leaves the panel with no format.
        Ui.edt(() -> d.getRootPane().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke("ESCAPE"))
                .actionPerformed(new java.awt.event.ActionEvent(d, 0, "")));
        Ui.esperar(() -> !d.isShowing());
        assertEquals(null, p.getFormatoTicket());
    }

    @Test
    void editarRechazaSinFormatoLosDelSistemaYAvisaSiNoSeGuarda() throws Exception {
        Ui.later(p::editar);
        assertEquals("Debes seleccionar un Formato de Ticket", Ui.mensaje());
        // A fixed id of 100 makes this one of the formats the panel refuses to edit.
        cargar(formato(100, "Sistema", 30, 0));
        Ui.later(p::editar);
        assertEquals("Este formato no se puede editar, haga un clon y edite este", Ui.mensaje());
        FormatoTicket ft = formato(null, "Borrado", 30, 0);
        cargar(ft);
        Ui.later(p::editar);
        DTicket d = llenar("Borrado", "30", 0);
        // The format is deleted from the database while its dialog is open, so the save has
        // nothing to update. The panel must keep the very same instance it had.
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.remove(em.find(FormatoTicket.class, ft.getFtiId()));
        em.getTransaction().commit();
        em.close();
        guardar(d);
        assertEquals("No se pudo guardar el formato", Ui.mensaje());
        assertTrue(d.isShowing() && p.getFormatoTicket() == ft);
    }

    @Test
    void cambiarColumnasAjustaElUltimoCampoDeLosRenglonesLlenos() throws Exception {
        // Worked case at 30 columns: the "llena" row's fields 10 + 20 fill all 30, while the
        // "corta" row's 10 + 15 leave 5 free. Widening to 40 grows only the last field of the full
        // row, by 10 (20 to 30). Narrowing to 5 would take 35 off it, 30 − 35 = −5, so it keeps
        // 30.
        FormatoTicket ft = formato(null, "Ancho", 30, 0);
        Campo a = campo("A", "", 0, 0);
        Campo b = campo("B", "", 0, 0);
        Linea llena = renglon(ft, 0, 0);
        poner(llena, a, 10, "a", 0);
        poner(llena, b, 20, "b", 1);
        Linea corta = renglon(ft, 0, 1);
        poner(corta, a, 10, "a", 0);
        poner(corta, b, 15, "b", 1);
        cargar(ft);
        Ui.later(p::editar);
        DTicket d = llenar("Ancho", "40", 0);
        guardar(d);
        Ui.esperar(() -> !d.isShowing());
        assertEquals(List.of("a:10", "b:30"), guardados(llena));
        assertEquals(List.of("a:10", "b:15"), guardados(corta));
        assertEquals(40, formatos.find(ft.getFtiId()).getColumnas());
        // The panel reloads the edited format after the dialog closes, so the new width is polled
        // for.
        Ui.esperar(() -> p.getFormatoTicket().getColumnas() == 40);
        Ui.later(p::editar);
        llenar("Ancho", "5", 0);
        guardar(d);
        Ui.esperar(() -> !d.isShowing());
        assertEquals(List.of("a:10", "b:30"), guardados(llena), "a last field that would reach zero keeps its width");
    }

    @Test
    void imprimirPruebaMandaLaReglaALaImpresoraElegida() throws Exception {
        // IMPRESOS is a static list shared by every test, so it is emptied first.
        ImpresoraPrueba.IMPRESOS.clear();
        Ui.later(p::agregar);
        DTicket d = Ui.ventana(DTicket.class);
        // bGuardar1 is the test-print button. It opens the system print dialog, and cancelling
        // that dialog must send nothing.
        Ui.later(() -> ((JButton) Ui.componente(d, "bGuardar1")).doClick());
        JDialog dialogo = Ui.dialogo("Print");
        Ui.edt(() -> Ui.todos(dialogo, JButton.class).stream().filter(b -> b.getText().equals("Cancel")).findFirst().get().doClick());
        Ui.esperar(() -> !dialogo.isShowing());
        assertTrue(ImpresoraPrueba.IMPRESOS.isEmpty());

        Ui.later(() -> ((JButton) Ui.componente(d, "bGuardar1")).doClick());
        JDialog otro = Ui.dialogo("Print");
        Ui.edt(() -> Ui.todos(otro, JButton.class).stream().filter(b -> b.getText().equals("Print")).findFirst().get().doClick());
        Ui.esperar(() -> !ImpresoraPrueba.IMPRESOS.isEmpty());
        // The test page is one job: the opening line, a 60-digit column ruler, the closing line
        // and trailing blank lines.
        assertEquals("Inicio de la Prueba\n\n123456789012345678901234567890123456789012345678901234567890\n\n"
                + "Fin de la Prueba\n\n\n\n\n", ImpresoraPrueba.IMPRESOS.get(0));
        assertFalse(ImpresoraPrueba.IMPRESOS.size() > 1);
    }
}
