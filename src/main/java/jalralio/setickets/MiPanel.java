/*
 * Panel that receives drag-and-drop drops for one ticket line. It registers itself as both the
 * drop target and the listener. A drop carrying a local JVM object reference is accepted, but the
 * dropped object itself is never read: the panel instead asks its PTickets to add that object's
 * currently selected field to this panel. Any other drop is rejected.
 */
package jalralio.setickets;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import jalralio.smodulos.jpa.Linea;

/**
 * Panel para soportar la operación de Drop de JComponents
 */
public class MiPanel extends JPanel implements DropTargetListener {
    private Linea linea;
    public static final String PROP_LINEA = "linea";
    private DropTarget dropTarget = null;
    private DataFlavor dataFlavor;
    private PTickets pTic = null;
    
    public MiPanel(PTickets pt) {
        this.pTic = pt;
        try {
            // This flavor matches objects passed by reference inside the same JVM. If creating it
            // fails, the error is only logged.
            this.dataFlavor  = new DataFlavor("application/x-java-jvm-local-objectref;class=java.lang.Object");
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MiPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The panel starts accepting drops from the moment it is constructed.
        this.dropTarget = new DropTarget(this, this);
    }
    
    public Linea getLinea() {
        return linea;
    }

    public void setLinea(Linea linea) {
        Linea oldLinea = this.linea;
        this.linea = linea;
        firePropertyChange(PROP_LINEA, oldLinea, linea);
    }
    
    @Override
    public void dragExit(DropTargetEvent dte) {}
    
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {}
    
    @Override
    public void dragOver(DropTargetDragEvent dtde) {}
    
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {}
    
    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable transferable = dtde.getTransferable();
        if(transferable.isDataFlavorSupported(this.dataFlavor)) {
            dtde.acceptDrop(DnDConstants.ACTION_MOVE);
            // With no field selected in PTickets, the drop is still accepted and completed, but
            // nothing is added.
            if (this.pTic.getCampoSel() != null) {
                this.pTic.agregarCampo(this, this.pTic.getCampoSel());
            }
            // Success is reported to the drag source whether or not a field was added.
            dtde.getDropTargetContext().dropComplete(true);
        } else {
            dtde.rejectDrop();
        }
    }
}
