/*
 * Helpers for driving Swing from the test thread. Calls are run on the event thread with the
 * result or exception handed back; work that opens a modal dialog is posted, and the dialog is
 * then polled for and answered from the test thread. Windows and components are found by type,
 * title or component name.
 */
package jalralio.setickets;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing screens from a test: work on the event thread, modal dialogs answered from the
 * test thread.
 */
final class Ui {

    interface Tarea {
        void run() throws Exception;
    }

    /**
     * Runs the task directly when already on the event thread, because invokeAndWait throws an
     * Error if it is called from that thread.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        // Results and exceptions are passed back through atomic references, and an exception is
        // rethrown on the calling thread so the test fails with it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                e.set(ex);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }

    static void edt(Tarea t) throws Exception {
        edt(() -> {
            t.run();
            return null;
        });
    }

    /** For work that opens a modal dialog: it goes on while the test answers the dialog. */
    static void later(Tarea t) {
        // A checked exception is wrapped, so it surfaces through the event thread's handler; the
        // test sees it only as a timeout or a wrong state.
        SwingUtilities.invokeLater(() -> {
            try {
                t.run();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    static void esperar(Callable<Boolean> condicion) throws Exception {
        // Up to 200 polls 50 ms apart, about 10 seconds, with each check run on the event thread.
        for (int i = 0; i < 200; i++) {
            if (edt(condicion)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static <T extends Window> T ventana(Class<T> clase) throws Exception {
        return clase.cast(ventana(w -> clase.isInstance(w)));
    }

    static JDialog dialogo(String titulo) throws Exception {
        return (JDialog) ventana(w -> w instanceof JDialog && titulo.equals(((JDialog) w).getTitle()));
    }

    /**
     * Returns the first showing window that matches, waiting for one to appear.
     */
    private static Window ventana(Predicate<Window> cual) throws Exception {
        AtomicReference<Window> r = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && cual.test(w)) {
                    r.set(w);
                    return true;
                }
            }
            return false;
        });
        return r.get();
    }

    /** Answers the message or confirmation that is showing and returns its text. */
    static String mensaje(int respuesta) throws Exception {
        // Finds any showing dialog that holds a JOptionPane. Setting the option pane's value
        // closes that dialog, and the method waits until it has closed.
        JDialog d = (JDialog) ventana(w -> w instanceof JDialog && !todos((JDialog) w, JOptionPane.class).isEmpty());
        JOptionPane op = todos(d, JOptionPane.class).get(0);
        String texto = edt(() -> String.valueOf(op.getMessage()));
        edt(() -> op.setValue(respuesta));
        esperar(() -> !d.isShowing());
        return texto;
    }

    static String mensaje() throws Exception {
        return mensaje(JOptionPane.OK_OPTION);
    }

    /**
     * Searches depth-first for the first descendant with that name. The cast is unchecked, so a
     * wrong type fails at the caller.
     */
    static <T extends Component> T componente(Container c, String nombre) {
        for (Component hijo : todos(c, Component.class)) {
            if (nombre.equals(hijo.getName())) {
                @SuppressWarnings("unchecked")
                T t = (T) hijo;
                return t;
            }
        }
        throw new AssertionError("no component " + nombre);
    }

    /** A component that the form keeps in a private field. */
    static <T> T privado(Object dueno, String campo) throws Exception {
        // getDeclaredField sees only fields declared in the object's own class, not in its
        // superclasses.
        java.lang.reflect.Field f = dueno.getClass().getDeclaredField(campo);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T t = (T) f.get(dueno);
        return t;
    }

    /** Every descendant of the class, in the order the container lays them out. */
    static <T extends Component> List<T> todos(Container c, Class<T> clase) {
        // Searches depth-first, so a container comes before its children and siblings keep the
        // container's order.
        List<T> lista = new ArrayList<>();
        for (Component hijo : c.getComponents()) {
            if (clase.isInstance(hijo)) {
                lista.add(clase.cast(hijo));
            }
            if (hijo instanceof Container) {
                lista.addAll(todos((Container) hijo, clase));
            }
        }
        return lista;
    }
}
