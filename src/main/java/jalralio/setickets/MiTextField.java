/*
 * A text field that shows one ticket field (a LineaCampo) in a panel and keeps its width,
 * alignment and multiline flag in step with it. Assigning a LineaCampo copies its multiline flag
 * and picks the matching Alineacion from the PTickets list. Resizing through setColumns is checked
 * against the columns PTickets reports as free in the parent panel, then written back to the
 * LineaCampo. The field is also its own drop target: dropping a local JVM object adds the field
 * currently selected in PTickets to the parent panel.
 */
package jalralio.setickets;

import java.awt.Color;
import java.awt.Font;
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

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jalralio.smodulos.jpa.LineaCampo;

public class MiTextField extends JTextField implements DropTargetListener{
    /**
     * Created in the constructor with this field as both component and listener, so drops on the
     * field reach drop().
     */
    private DropTarget dropTarget = null;
    /**
     * Local object-reference flavor checked in drop(); if the class lookup fails the error is only
     * logged and this stays unset.
     */
    private DataFlavor dataFlavor;
    private PTickets pTic = null;
    private Alineacion alineacion;
    public final static String PROP_ALINEACION = "alineacion";
    private LineaCampo lineaCampo;
    public final static String PROP_LINEACAMPO = "lineaCampo";
    private boolean multilinea = false;
    public final static String PROP_MULTILINEA = "multilinea";

        
    /**
     * The PTickets given here is dereferenced by setLineaCampo, setColumns and drop.
     */
    public MiTextField(PTickets pt){
        this.pTic = pt;
        setFont(new Font("Monospaced", Font.BOLD, 12));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, new Color(153, 153, 153)));
        try {
            dataFlavor = new DataFlavor("application/x-java-jvm-local-objectref;class=java.lang.Object");
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MiTextField.class.getName()).log(Level.SEVERE, null, ex);
        }
        dropTarget  = new DropTarget(this, this);
    }
    
    
    /**
     * Get the value of lineaCampo
     *
     * @return the value of lineaCampo
     */
    public LineaCampo getLineaCampo() {
        return lineaCampo;
    }

    /**
     * Set the value of lineaCampo
     *
     * @param lineaCampo new value of lineaCampo
     */
    public void setLineaCampo(LineaCampo lineaCampo) {
        LineaCampo oldLineaCampo = this.lineaCampo;
        this.lineaCampo = lineaCampo;
        firePropertyChange(PROP_LINEACAMPO, oldLineaCampo, lineaCampo);
        // A null LineaCampo only clears the link; the multiline flag and alignment keep their
        // current values.
        if(lineaCampo != null){
            setMultilinea(lineaCampo.getMultilinea());
            // Alignments are matched by comparing getValor with the stored alignment value; the
            // first match wins, and no match leaves the alignment unchanged.
            for(Alineacion alin : this.pTic.getListaAlin()){
                if(alin.getValor() == lineaCampo.getAlineacion()){
                    // Clearing first makes the next call fire a property change even when the same
                    // Alineacion was already set, since firePropertyChange skips equal old and new
                    // values.
                    setAlineacion(null);
                    setAlineacion(alin);
                    break;
                }
            }
        }
    }


    @Override
    public void setColumns(int columns) {
        super.setColumns(columns);
        
        // Before the field sits in a JPanel the column count is applied without any check or
        // update of the LineaCampo.
        if(getParent() != null && getParent() instanceof JPanel){
            int cr = pTic.columnasRestantes((MiPanel) this.getParent()); 
            System.out.println("CR: " + cr);
            System.out.println("COL: " + columns);
            System.out.println("DIF: " + (columns - this.getLineaCampo().getW()));
            // Accept the new width only if it fits in the remaining columns; otherwise restore the stored width
            if(columns > 0 && (columns - this.getLineaCampo().getW()) <= cr){                
                this.getLineaCampo().setW(columns);                
            } else {                
                // For example, with a stored width of 10 and 3 free columns, 12 grows by 2 and is
                // stored, while 15 grows by 5 and is undone by re-entering setColumns with 10.
                setColumns(this.getLineaCampo().getW());
            }
            ((JPanel) getParent()).updateUI();
        }
            
    }
    
    
    
    public Alineacion getAlineacion() {
        return alineacion;
    }

    public void setAlineacion(Alineacion alineacion) {
        Alineacion oldAlineacion = this.alineacion;
        this.alineacion = alineacion;
        firePropertyChange(PROP_ALINEACION, oldAlineacion, alineacion);
        if(alineacion != null){
            // The value is passed straight to setHorizontalAlignment, so it has to be one of the
            // alignment constants JTextField accepts.
            setHorizontalAlignment(alineacion.getValor());
            updateUI();
        }
    }

    public boolean isMultilinea() {
        return multilinea;
    }

    public void setMultilinea(boolean multilinea) {
        boolean oldMultilinea = this.multilinea;
        this.multilinea = multilinea;
        firePropertyChange(PROP_MULTILINEA, oldMultilinea, multilinea);
    }

    
    @Override
    public void dragExit(DropTargetEvent dte) {       
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {        
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {        
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {        
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable t = dtde.getTransferable();
        // The transferred object itself is never read; the field added comes from the current
        // selection in PTickets.
        if(t.isDataFlavorSupported(dataFlavor)){
            dtde.acceptDrop(DnDConstants.ACTION_MOVE);
            if(pTic.getCampoSel() != null)
                pTic.agregarCampo((MiPanel) this.getParent(), pTic.getCampoSel());
            // Success is reported even when no field was selected and nothing was added.
            dtde.getDropTargetContext().dropComplete(true);
        } else {
            dtde.rejectDrop();
        }        
    }

   
}
