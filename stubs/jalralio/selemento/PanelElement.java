/*
 * Stand-in for the host program that loads this plug-in: the base of the panels that the host
 * shows. It holds what the host hands to a panel, its window and its database.
 */
package jalralio.selemento;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JPanel;

public abstract class PanelElement extends JPanel {

    private Frame mainFrame;
    private EntityManagerFactory entityManagerFactory;

    public Frame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    /**
     * The host hands its database to the panel, which passes it on to its controllers.
     */
    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
        initEntityManagerFactory(entityManagerFactory);
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);
}
