/*
 * Stand-in for the host program that loads this plug-in. It does the host's part and no more:
 * starts an OSGi framework, starts the bundle's activator with the framework's context, takes the
 * panel the bundle registered, hands it a window and the database, and shows it with a toolbar
 * button for each of its actions. The database is the persistence unit's H2 file;
 * -Dtickets.db=PATH moves it.
 */
package jalralio.selemento;

import java.awt.BorderLayout;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

import jalralio.setickets.TicketsActivator;

public class Main extends Application {

    /**
     * Starts the framework and the bundle, and returns the panel that the bundle registered.
     */
    public static PanelElement cargarElemento() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Felix felix = new Felix(config);
        felix.start();
        BundleContext bc = felix.getBundleContext();
        new TicketsActivator().start(bc);
        ServiceReference<PanelElement> ref = bc.getServiceReference(PanelElement.class);
        return bc.getService(ref);
    }

    private static EntityManagerFactory crearEntityManagerFactory() {
        String db = System.getProperty("tickets.db");
        return Persistence.createEntityManagerFactory("smodulosPU",
                db == null ? Map.of() : Map.of("javax.persistence.jdbc.url", "jdbc:h2:" + db));
    }

    @Override
    protected void startup() {
        try {
            PanelElement elemento = cargarElemento();
            JFrame frame = new JFrame("Formatos de Ticket");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            elemento.setMainFrame(frame);
            elemento.setEntityManagerFactory(crearEntityManagerFactory());
            JToolBar toolBar = new JToolBar();
            ActionMap actions = getContext().getActionMap(elemento);
            Object[] keys = actions.keys();
            Arrays.sort(keys);
            for (Object key : keys) {
                JButton b = new JButton(actions.get(key));
                b.setText(key.toString());
                toolBar.add(b);
            }
            frame.add(toolBar, BorderLayout.NORTH);
            frame.add(elemento, BorderLayout.CENTER);
            frame.setSize(1100, 700);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void main(String[] args) {
        launch(Main.class, args);
    }
}
