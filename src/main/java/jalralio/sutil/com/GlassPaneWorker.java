package jalralio.sutil.com;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Ejecuta {@link #doInBackground()} fuera del hilo de eventos mientras un panel translúcido con
 * un mensaje cubre la ventana, de modo que no se pueda usar hasta que termine el trabajo.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    private RootPaneContainer contenedor;
    private Component glassPaneAnterior;
    private JPanel panel;

    /**
     * Muestra el panel sobre el contenedor y arranca el trabajo.
     *
     * @param color   color del panel, con su transparencia
     * @param contenedor la ventana que se cubre
     * @param mensaje el texto que se muestra al centro
     * @param icono   icono junto al mensaje, puede ser null
     */
    public void execute(Color color, RootPaneContainer contenedor, String mensaje, Icon icono) {
        this.contenedor = contenedor;
        this.glassPaneAnterior = contenedor.getGlassPane();
        panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        panel.setOpaque(false);
        panel.setBackground(color);
        JLabel lMensaje = new JLabel(mensaje, icono, SwingConstants.CENTER);
        lMensaje.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        panel.add(lMensaje);
        // Con un listener el panel recibe los clics y no llegan a la ventana de abajo.
        panel.addMouseListener(new MouseAdapter() {});
        contenedor.setGlassPane(panel);
        panel.setVisible(true);
        execute();
    }

    @Override
    protected void done() {
        panel.setVisible(false);
        contenedor.setGlassPane(glassPaneAnterior);
        try {
            get();
        } catch (InterruptedException | ExecutionException ex) {
            Logger.getLogger(GlassPaneWorker.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
