/*
 * Base of the panel tests. Before each test it opens a new in-memory database and points the three
 * controllers at it. It then builds a PTickets in a visible frame on the event thread and gives it
 * the same factory. After each test it disposes every window and closes the factory. The helpers
 * store formats, rows and fields directly and read back what the panel shows, so a test can set up
 * data without going through the dialogs.
 */
package jalralio.setickets;

import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import jalralio.smodulos.controller.FormatoTicketController;
import jalralio.smodulos.controller.LineaCampoController;
import jalralio.smodulos.controller.LineaController;
import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;
import jalralio.smodulos.jpa.LineaCampoPK;

/**
 * Each test gets its own empty database and a PTickets that the host has handed it.
 */
abstract class Prueba {

    /**
     * Counts the tests run, so each one gets its own H2 database name and EclipseLink session name
     * and no data leaks from an earlier test.
     */
    private static int bases;
    protected EntityManagerFactory emf;
    protected PTickets p;
    protected final FormatoTicketController formatos = new FormatoTicketController();
    protected final LineaController lineas = new LineaController();
    protected final LineaCampoController campos = new LineaCampoController();

    @BeforeEach
    void abrir() throws Exception {
        bases++;
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections until the
        // factory is closed.
        emf = Persistence.createEntityManagerFactory("smodulosPU", Map.of(
                "javax.persistence.jdbc.url", "jdbc:h2:mem:prueba" + bases + ";DB_CLOSE_DELAY=-1",
                "eclipselink.session-name", "prueba" + bases));
        formatos.setEntityManagerFactory(emf);
        lineas.setEntityManagerFactory(emf);
        campos.setEntityManagerFactory(emf);
        // The frame is shown so the panel and the dialogs it opens are showing, which Ui.ventana
        // and the isShowing checks rely on.
        p = Ui.edt(() -> {
            PTickets pt = new PTickets();
            JFrame frame = new JFrame();
            pt.setMainFrame(frame);
            pt.setEntityManagerFactory(emf);
            frame.add(pt);
            frame.pack();
            frame.setVisible(true);
            return pt;
        });
    }

    @AfterEach
    void cerrar() throws Exception {
        // Leftover dialogs are disposed, or Ui.ventana in the next test could find a window from
        // this one.
        Ui.edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        emf.close();
    }

    /**
     * A null id lets the database assign one; the tests pass fixed small ids to build formats the
     * panel treats as built-in.
     */
    FormatoTicket formato(Integer id, String nombre, int columnas, int tipo) {
        FormatoTicket ft = new FormatoTicket(id, nombre, columnas, Boolean.FALSE, tipo);
        formatos.crear(ft);
        return ft;
    }

    Linea renglon(FormatoTicket ft, int parte, int orden) {
        // "\n" is the row's line ending, which the print test expects after every row.
        Linea l = new Linea(null, parte, "\n", orden);
        l.setFormatoTicket(ft);
        lineas.crear(l);
        return l;
    }

    Campo campo(String nombre, String clase, int tipo, int parte) {
        Campo c = new Campo(null, nombre, clase, tipo, parte);
        p.getCampoController().crear(c);
        return c;
    }

    LineaCampo poner(Linea l, Campo c, int w, String texto, int orden) {
        // The key is built from both ids, so the row and the field must already be stored.
        LineaCampo lc = new LineaCampo(new LineaCampoPK(l.getLinId(), c.getCamId()));
        lc.setLinea(l);
        lc.setCampo(c);
        lc.setW(w);
        lc.setTexto(texto);
        lc.setOrden(orden);
        lc.setAlineacion(SwingConstants.LEFT);
        campos.crear(lc);
        return lc;
    }

    void cargar(FormatoTicket ft) throws Exception {
        Ui.edt(() -> {
            // Setting null first makes the panel reload even when it is given the format it
            // already shows.
            p.setFormatoTicket(null);
            p.setFormatoTicket(ft);
        });
    }

    /** The rows on screen, band by band, each as the texts of its fields. */
    List<List<String>> pantalla() throws Exception {
        return Ui.edt(() -> Ui.todos(p, MiPanel.class).stream()
                .map(mp -> Ui.todos(mp, MiTextField.class).stream().map(MiTextField::getText).collect(Collectors.toList()))
                .collect(Collectors.toList()));
    }

    /** The stored fields of a row, as text:width. */
    List<String> guardados(Linea l) {
        return campos.obtenerCampos(l).stream().map(lc -> lc.getTexto() + ":" + lc.getW()).collect(Collectors.toList());
    }

    MiPanel fila(int i) throws Exception {
        return Ui.edt(() -> Ui.todos(p, MiPanel.class).get(i));
    }

    MiTextField campoEnPantalla(int fila, int i) throws Exception {
        return Ui.edt(() -> Ui.todos(fila(fila), MiTextField.class).get(i));
    }
}
