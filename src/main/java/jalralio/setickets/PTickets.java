/*
 * Runs an editor for one ticket format at a time. The format is drawn as three stacked bands:
 * header, detail and footer. Each band is a column of 20-pixel rows, and each row is a strip of
 * text fields whose widths are counted in ticket columns. Rows and fields are loaded through the
 * line and line-field controllers when a format opens. Every add, remove and move is stored at
 * once, while the text, alignment and multiline flag of existing fields are stored only by
 * guardar. The formatoTicket and miCampoSeleccionado properties fire change events that the
 * bindings built in initComponents follow, enabling the controls and copying the selected field's
 * width, alignment and multiline flag to and from its editors.
 */
package jalralio.setickets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.MatteBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.selemento.PanelElement;
import jalralio.smodulos.AbonoCredito;
import jalralio.smodulos.controller.CampoController;
import jalralio.smodulos.controller.FormatoTicketController;
import jalralio.smodulos.controller.LineaCampoController;
import jalralio.smodulos.controller.LineaController;
import jalralio.smodulos.jpa.AbonoCliente;
import jalralio.smodulos.jpa.AbrirCajon;
import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.CorteTipoPago;
import jalralio.smodulos.jpa.DetalleCot;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;
import jalralio.smodulos.jpa.LineaCampoPK;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.smodulos.jpa.ResumenTipoPago;
import jalralio.smodulos.print.ImprimirTicket;
import jalralio.sutil.Focus;

/**
 * Panel that edits one FormatoTicket at a time. formatoTicket is null until setFormatoTicket
 * receives a format, and the band titles and panels stay hidden while it is null.
 */
public class PTickets extends PanelElement implements IFormatoTicket {

    /**
     * Dialog for creating and editing formats, created on first use by agregar or editar and then
     * reused for later calls.
     */
    private DTicket dTick;
    /**
     * One-pixel gray line under each row, so the rows of a band read as separate strips.
     */
    private MatteBorder mBor = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153));
    /**
     * Format being edited; the three band panels and every editor bound to ${formatoTicket...}
     * follow it.
     */
    private FormatoTicket formatoTicket;
    public static final String PROP_FORMATOTICKET = "formatoTicket";
    private DSelTicket dSTic;
    private CampoController campoController = new CampoController();
    /**
     * Field chosen in lCampos; the selectedElement binding writes it whenever the list selection
     * changes.
     */
    private Campo campoSel;
    public static final String PROP_CAMPOSEL = "campoSel";
    /**
     * Side borders of a field that is not selected; setMiCampoSeleccionado puts them back on the
     * field that loses the selection.
     */
    private MatteBorder mbNot = BorderFactory.createMatteBorder(0, 1, 0, 1, new Color(153, 153, 153));
    /**
     * Blue box drawn around the field that gained focus, marking it as the one the field controls
     * act on.
     */
    MatteBorder mbSel = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLUE);
    private FormatoTicketController formatoTicketController = new FormatoTicketController();
    private LineaController lineaController = new LineaController();
    private LineaCampoController lineaCampoController = new LineaCampoController();
    /**
     * Fully qualified class name of the entity whose data fields belong in the Detalle band of the
     * open format. setFormatoTicket sets it from the format type and agregarCampo reads it; it is
     * empty while no format is open.
     */
    private String clase = "";
    /**
     * Field the field controls act on; null means none is selected, which the bindings turn into
     * disabled move, delete, width, alignment and multiline controls.
     */
    private MiTextField miCampoSeleccionado = null;
    public static final String PROP_MICAMPOSELECCIONADO = "miCampoSeleccionado";
    /**
     * Alignment choices shown by cbAlin; each item pairs a label with a MiTextField alignment
     * constant, and guardar stores the constant of the chosen item through getValor.
     */
    private List<Alineacion> listaAlin = new ArrayList<>();
    public static final String PROP_LISTAALIN = "listaAlin";
    /**
     * Dialog for defining a new field, created on first use by nuevoCampo.
     */
    private DCampo dCam;
    /**
     * Dialog for cloning the open format, created on first use by clonar.
     */
    private DClonar dClon;
    /**
     * Ids of formats that may not be changed here. editar, guardar and each method here that adds,
     * removes or reorders rows or fields on the ticket compare the open format's id against this
     * list and stop with a message when it matches.
     */
    private final List<Integer> idLocked = Arrays.asList(1, 2, 3, 4,5, 100, 101, 200, 300);

    /**
     * Fills the alignment list before initComponents, because bindingGroup.bind at the end of
     * initComponents reads listaAlin to build the cbAlin items.
     */
    public PTickets() {
        listaAlin.add(new Alineacion("IZQUIERDA", MiTextField.LEFT));
        listaAlin.add(new Alineacion("CENTRADO", MiTextField.CENTER));
        listaAlin.add(new Alineacion("DERECHA", MiTextField.RIGHT));
        initComponents();
        // Dragging from lCampos exports the list's selectedValue property, so a drag carries the
        // selected Campo object.
        lCampos.setTransferHandler(new TransferHandler("selectedValue"));
        // Band titles and panels are shown only once a format is set; setFormatoTicket toggles all
        // six of them together.
        lEnc.setVisible(false);
        pEnc.setVisible(false);
        lDet.setVisible(false);
        pDet.setVisible(false);
        lPie.setVisible(false);
        pPie.setVisible(false);
    }

    public List<Alineacion> getListaAlin() {
        return listaAlin;
    }

    /**
     * Fires PROP_LISTAALIN so the cbAlin item binding reloads its items.
     */
    public void setListaAlin(List<Alineacion> listaAlin) {
        List<Alineacion> oldListaAlin = this.listaAlin;
        this.listaAlin = listaAlin;
        firePropertyChange(PROP_LISTAALIN, oldListaAlin, listaAlin);
    }

    public MiTextField getMiCampoSeleccionado() {
        return miCampoSeleccionado;
    }

    /**
     * Moves the selection to another field or to null. The previous field gets its unselected
     * border back, and a newly focused field already carries the blue box from its focus listener.
     * The change event drives every binding that reads miCampoSeleccionado, so the field controls
     * enable and load the new field's width, alignment and multiline values, or disable on null.
     */
    public void setMiCampoSeleccionado(MiTextField miCampoSeleccionado) {
        // equals is true for the same field, so refocusing the selected field keeps its blue box.
        if (this.miCampoSeleccionado != null && !this.miCampoSeleccionado.equals(miCampoSeleccionado)) {
            this.miCampoSeleccionado.setBorder(mbNot);
        }
        MiTextField oldMiCampoSeleccionado = this.miCampoSeleccionado;
        this.miCampoSeleccionado = miCampoSeleccionado;
        firePropertyChange(PROP_MICAMPOSELECCIONADO, oldMiCampoSeleccionado, miCampoSeleccionado);
    }

    @Override
    public FormatoTicket getFormatoTicket() {
        return formatoTicket;
    }

    /**
     * Opens a format, or closes the editor when given null. In order, it clears the selection,
     * swaps the property so every bound editor refreshes, shows or hides the bands, points the
     * field controller at the format, rebuilds the bands from storage, and picks clase from the
     * format type. Type 2, for example, makes clase the AbonoCliente class name, so only
     * AbonoCliente data fields and free-text fields may go into the Detalle band. Types 0 and 8
     * both map to DetalleV.
     */
    @Override
    public void setFormatoTicket(FormatoTicket formatoTicket) {
        // A field of the format that is left can no longer be moved, resized or deleted.
        setMiCampoSeleccionado(null);
        FormatoTicket oldFormatoTicket = this.formatoTicket;
        this.formatoTicket = formatoTicket;
        firePropertyChange(PROP_FORMATOTICKET, oldFormatoTicket, formatoTicket);
        lEnc.setVisible(formatoTicket != null);
        pEnc.setVisible(formatoTicket != null);
        lDet.setVisible(formatoTicket != null);
        pDet.setVisible(formatoTicket != null);
        lPie.setVisible(formatoTicket != null);
        pPie.setVisible(formatoTicket != null);
        // clase is reset before the switch, so a null format or a type with no case keeps no class
        // left over from the previous format.
        clase = "";
        campoController.setFormatoTicket(formatoTicket);
        if (formatoTicket != null) {
            // The bands are rebuilt before clase is chosen; loading rows and fields does not read
            // clase.
            abrirFormatoTicket();
            switch (formatoTicket.getTipo()) {
                case 0:
                    clase = DetalleV.class.getName();
                    break;
                case 1:
                    clase = Movimiento.class.getName();
                    break;
                case 2:
                    clase = AbonoCliente.class.getName();
                    break;
                case 3:
                    clase = CorteTipoPago.class.getName();
                    break;
                case 4:
                    clase = AbrirCajon.class.getName();
                    break;
                case 5:
                    clase = ResumenTipoPago.class.getName();
                    break;
                case 6:
                    clase = AbonoCredito.class.getName();
                    break;
                case 7:
                    clase = DetalleCot.class.getName();
                    break;
                case 8:
                    clase = DetalleV.class.getName();
                    break;
            }
        }

    }

    /**
     * Read by the bindings on ${campoController.parte} and ${campoController.listaCampos}.
     */
    public CampoController getCampoController() {
        return campoController;
    }

    /**
     * Rebuilds all three bands from storage. Each band is emptied and sized to the ticket's pixel
     * width plus 7, with a height of 0; cargarLineas then adds 20 pixels of height per row. For a
     * ticket measured at 300 pixels with 3 header rows, pEnc ends at 307 by 60. Without removeAll,
     * reopening a format would stack its rows a second time.
     */
    public void abrirFormatoTicket() {
        int width = getTicketWidth();
        Dimension d = new Dimension(width + 7, 0);
        pEnc.removeAll();
        pEnc.setPreferredSize(d);
        pEnc.setMinimumSize(d);
        pEnc.setMaximumSize(d);
        // updateUI is used throughout to refresh a panel after its children or size change.
        pEnc.updateUI();
        cargarLineas(pEnc);
        pDet.removeAll();
        pDet.setPreferredSize(d);
        pDet.setMinimumSize(d);
        pDet.setMaximumSize(d);
        pDet.updateUI();
        cargarLineas(pDet);
        pPie.removeAll();
        pPie.setPreferredSize(d);
        pPie.setMinimumSize(d);
        pPie.setMaximumSize(d);
        pPie.updateUI();
        cargarLineas(pPie);
    }

    /**
     * Loads the rows of one band. The panel itself picks the part code the controller filters by:
     * pDet is 1, pPie is 2, and anything else, pEnc included, is 0. Each row becomes a MiPanel
     * holding its Linea, laid out left to right with no gaps so field widths add up exactly. The
     * band grows 20 pixels per row, and the row's fields are loaded right after it is added.
     * Nothing is loaded while no format is open.
     */
    public void cargarLineas(JPanel pp) {
        int parte = 0;
        if (pp.equals(pDet)) {
            parte = 1;
        } else if (pp.equals(pPie)) {
            parte = 2;
        }

        if (formatoTicket != null) {
            List<Linea> lLin = lineaController.obtenerLineas(formatoTicket, parte);
            lLin.stream().forEach(l -> {

                MiPanel p = new MiPanel(this);
                p.setOpaque(false);
                p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                p.setBorder(mBor);
                // Every row and every field shares popMen, whose listener finds the row from
                // whichever of them invoked it.
                p.setComponentPopupMenu(popMen);
                p.setLinea(l);
                // Clicking the bare part of a row clears the field selection, which disables the
                // field controls.
                p.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        setMiCampoSeleccionado(null);
                    }
                });

                // Preferred, minimum and maximum are set to the same size because the bands sit in
                // a vertical BoxLayout, which would otherwise stretch or shrink them.
                Dimension d = pp.getPreferredSize();
                d.setSize(d.getWidth(), d.getHeight() + 20);
                pp.setPreferredSize(d);
                pp.setMinimumSize(d);
                pp.setMaximumSize(d);
                pp.add(p);
                pp.updateUI();
                pBox.updateUI();
                cargarCampos(p);
            });

        }
    }

    /**
     * Builds one MiTextField per stored LineaCampo of the row, in the order the controller returns
     * them. The width comes from the stored column count W and the text from the stored text. A
     * field whose Campo has an empty class is free text, editable and black; any other is a data
     * field, read-only and blue. The LineaCampo is attached last, and guardar, columnasRestantes
     * and the move and delete methods read it back from the field.
     */
    public void cargarCampos(MiPanel mp) {
        List<LineaCampo> lLCam = lineaCampoController.obtenerCampos(mp.getLinea());
        lLCam.stream().forEach(lc -> {
            MiTextField mt = new MiTextField(this);
            mt.setColumns(lc.getW());
            mt.setText(lc.getTexto());
            mt.setEditable(lc.getCampo().getClase().equals(""));
            mt.setForeground(lc.getCampo().getClase().equals("") ? Color.BLACK : Color.BLUE);
            // Height is held at 20 pixels, the height each row gets in its band.
            mt.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
            mt.setMinimumSize(new Dimension(2, 20));
            mt.setPreferredSize(new Dimension(233, 20));
            mt.setComponentPopupMenu(popMen);
            // Selection follows focus rather than clicks, so tabbing into a field selects it too.
            mt.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    MiTextField mt = (MiTextField) e.getSource();
                    mt.setBorder(mbSel);
                    setMiCampoSeleccionado(mt);
                }

            });
            mt.setLineaCampo(lc);
            mp.add(mt);
            mp.updateUI();

        });
    }

    /**
     * Pixel width of a full ticket line, found by measuring the preferred width of a throwaway
     * MiTextField set to the format's column count, so a band is as wide as a full-width field of
     * the same component type. With no format the column count is 0.
     */
    public int getTicketWidth() {
        MiTextField mt = new MiTextField(this);
        mt.setColumns(formatoTicket == null ? 0 : formatoTicket.getColumnas());
        return mt.getPreferredSize().width;
    }

    public Campo getCampoSel() {
        return campoSel;
    }

    /**
     * Fires PROP_CAMPOSEL so the lCampos selection binding stays in step when campoSel is set from
     * code.
     */
    public void setCampoSel(Campo campoSel) {
        Campo oldCampoSel = this.campoSel;
        this.campoSel = campoSel;
        firePropertyChange(PROP_CAMPOSEL, oldCampoSel, campoSel);
    }

    /**
     * Opens the format dialog in add mode; the dialog receives this panel when it is first
     * created.
     */
    @Action
    public void agregar() {
        if (dTick == null) {
            dTick = new DTicket(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        dTick.agregar();

    }

    /**
     * Lets the user pick a format; a null result changes nothing.
     */
    @Action
    public void buscar() {
        FormatoTicket ft = DSelTicket.abrir(getMainFrame(), true, getEntityManagerFactory());
        if (ft != null) {
            // Passing through null first makes both property changes fire even when the chosen
            // format equals the open one, because firePropertyChange skips equal non-null values;
            // the bound editors then reload.
            setFormatoTicket(null);
            setFormatoTicket(ft);
        }
    }

    /**
     * Refuses when no format is open or the open one is locked; otherwise hands the open format to
     * the dialog in edit mode.
     */
    @Action
    public void editar() {
        if (formatoTicket == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar un Formato de Ticket", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The id is compared with Objects.equals, so an id equal in value to a list entry matches
        // and a null id matches none.
        if (idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()) {
            JOptionPane.showMessageDialog(getMainFrame(), "Este formato no se puede editar, haga un clon y edite este");
            return;
        }
        if (dTick == null) {
            dTick = new DTicket(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        dTick.editar(formatoTicket);
    }

    /**
     * Sends a test print of the open format; does nothing without one.
     */
    @Action
    public void imprimir() {
        if (formatoTicket != null) {
            ImprimirTicket it = new ImprimirTicket(getEntityManagerFactory());
            it.imprimirTicketPrueba(formatoTicket);
        }
    }

    /**
     * Locked formats are not checked here; cloning is what the lock messages ask the user to do.
     */
    @Action
    public void clonar() {
        if (formatoTicket == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar un formato de ticket para clonarlo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (dClon == null) {
            dClon = new DClonar(getMainFrame(), true, this, getEntityManagerFactory());
        }
        dClon.abrir(formatoTicket);
    }

    /**
     * Stores the edits made in place on existing fields. For every field in every row of the three
     * bands, it copies the alignment constant of the chosen Alineacion, the current text and the
     * multiline flag into the field's LineaCampo, then stores it. The three loops are the same
     * walk applied to pEnc, pDet and pPie. Row and field order are not touched here, since those
     * are stored as they change.
     */
    @Action
    public void guardar() {
        if (formatoTicket == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar un formato de ticket para guardarlo.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "Este formato no se puede guardar, haga un clon y edite este");
            return;
        }
        try {
            // Only MiPanel rows and MiTextField fields are visited; any other component in a band
            // or row is skipped.
            Arrays.stream(pEnc.getComponents()).filter(c -> c instanceof MiPanel).map(co -> (MiPanel) co).forEach(mp -> {
                for (Component cl : mp.getComponents()) {
                    if (cl instanceof MiTextField) {
                        MiTextField mtf = (MiTextField) cl;
                        LineaCampo lc = mtf.getLineaCampo();
                        lc.setAlineacion(mtf.getAlineacion().getValor());
                        lc.setTexto(mtf.getText());
                        lc.setMultilinea(mtf.isMultilinea());
                        lineaCampoController.editar(lc);
                    }
                }
            });
            Arrays.stream(pDet.getComponents()).filter(c -> c instanceof MiPanel).map(co -> (MiPanel) co).forEach(mp -> {
                for (Component cl : mp.getComponents()) {
                    if (cl instanceof MiTextField) {
                        MiTextField mtf = (MiTextField) cl;
                        LineaCampo lc = mtf.getLineaCampo();
                        lc.setAlineacion(mtf.getAlineacion().getValor());
                        lc.setTexto(mtf.getText());
                        lc.setMultilinea(mtf.isMultilinea());
                        lineaCampoController.editar(lc);
                    }
                }
            });
            Arrays.stream(pPie.getComponents()).filter(c -> c instanceof MiPanel).map(co -> (MiPanel) co).forEach(mp -> {
                for (Component cl : mp.getComponents()) {
                    if (cl instanceof MiTextField) {
                        MiTextField mtf = (MiTextField) cl;
                        LineaCampo lc = mtf.getLineaCampo();
                        lc.setAlineacion(mtf.getAlineacion().getValor());
                        lc.setTexto(mtf.getText());
                        lc.setMultilinea(mtf.isMultilinea());
                        lineaCampoController.editar(lc);
                    }
                }
            });
            // An exception in any field stops the fields still to come, is logged, and skips this
            // confirmation.
            JOptionPane.showMessageDialog(getMainFrame(), "El formato ha sido guardado", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Ticket columns still free in a row: the format's column count minus the stored width W of
     * each field in the row. With 42 columns and fields of 10 and 20, 12 remain. Every child of
     * the row must be a MiTextField, since each is cast without a check.
     */
    public int columnasRestantes(MiPanel mp) {
        int c = formatoTicket.getColumnas();
        for (Component cmp : mp.getComponents()) {
            c -= ((MiTextField) cmp).getLineaCampo().getW();
        }
        return c;
    }

    /**
     * Deletes the selected field after a Yes to the confirmation. The field leaves the row on
     * screen, its LineaCampo is removed from storage, and the remaining fields are renumbered. The
     * selection is then cleared and the controller's field list shown in lCampos is refreshed.
     * With no field selected, or a No answer, nothing changes.
     */
    public void eliminarCampo() {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        if (miCampoSeleccionado != null) {
            if (JOptionPane.showConfirmDialog(getMainFrame(), "Estás seguro de eliminar el campo seleccionado?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The parent row is read before removal, since afterwards the field has no parent.
                MiPanel mp = (MiPanel) miCampoSeleccionado.getParent();
                mp.remove(miCampoSeleccionado);
                mp.updateUI();
                try {
                    lineaCampoController.removeDetached(miCampoSeleccionado.getLineaCampo());
                    // The fields left in the row are renumbered 0..n-1, as removerRenglon does
                    // with rows, so a field added later does not repeat an order.
                    for (int i = 0; i < mp.getComponentCount(); i++) {
                        MiTextField mtf = (MiTextField) mp.getComponent(i);
                        mtf.getLineaCampo().setOrden(i);
                        lineaCampoController.cambiarOrden(mtf.getLineaCampo(), i);
                    }
                    // Clearing the selection disables the field controls, so none of them acts on
                    // the removed field.
                    setMiCampoSeleccionado(null);
                    campoController.updateListaCampos();
                } catch (Exception ex) {
                    Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Swaps the selected field with its left neighbour. A field's z-order index in its row is its
     * place in the left-to-right flow, so changing the index moves the field on screen. Both
     * fields get their new order in the entity and in storage. Example: with A, B and C at 0, 1
     * and 2 and C selected, z is 2, C becomes 1 and B becomes 2, giving A, C, B.
     */
    public void movIzq() {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        try {
            if (miCampoSeleccionado != null) {
                MiPanel mp = (MiPanel) miCampoSeleccionado.getParent();
                int z = mp.getComponentZOrder(miCampoSeleccionado);
                // The first field has no left neighbour, so it stays put.
                if (z != 0) {
                    MiTextField mtf2 = (MiTextField) mp.getComponent(z - 1);
                    // Moving the selected field to z-1 already shifts the neighbour to z; the
                    // second call fixes it there explicitly.
                    mp.setComponentZOrder(miCampoSeleccionado, z - 1);
                    mp.setComponentZOrder(mtf2, z);
                    mp.updateUI();
                    // The in-memory order is set as well as stored, so the LineaCampo objects
                    // agree with storage without a reload.
                    miCampoSeleccionado.getLineaCampo().setOrden(z - 1);
                    mtf2.getLineaCampo().setOrden(z);
                    lineaCampoController.cambiarOrden(miCampoSeleccionado.getLineaCampo(), z - 1);
                    lineaCampoController.cambiarOrden(mtf2.getLineaCampo(), z);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Mirror of movIzq toward the right; the last field in the row stays put. Example: A, B, C
     * with A selected becomes B, A, C.
     */
    public void movDer() {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        try {
            if (miCampoSeleccionado != null) {
                MiPanel mp = (MiPanel) miCampoSeleccionado.getParent();
                int z = mp.getComponentZOrder(miCampoSeleccionado);
                if (z != mp.getComponentCount() - 1) {
                    MiTextField mtf2 = (MiTextField) mp.getComponent(z + 1);
                    mp.setComponentZOrder(miCampoSeleccionado, z + 1);
                    mp.setComponentZOrder(mtf2, z);
                    mp.updateUI();
                    miCampoSeleccionado.getLineaCampo().setOrden(z + 1);
                    mtf2.getLineaCampo().setOrden(z);
                    lineaCampoController.cambiarOrden(miCampoSeleccionado.getLineaCampo(), z + 1);
                    lineaCampoController.cambiarOrden(mtf2.getLineaCampo(), z);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a Campo to a row as a new field. Checks run in order: locked format, band rule, free
     * space, then the width the user enters. In Detalle a data field must belong to clase; in the
     * header and footer a field of clase is refused, and free-text fields with an empty class pass
     * in Detalle. The width must be above 0 and at most the free columns, and a -1 from the width
     * dialog ends quietly. Example: 12 free columns and a width of 5 leave 7.
     */
    public void agregarCampo(MiPanel mp, Campo c) {
        if (this.idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()) {
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        // The row's parent is its band panel, which tells which band rule applies.
        JPanel p = (JPanel) mp.getParent();
        if (p.equals(pDet)) {
            if (!c.getClase().equals("") && !c.getClase().equals(clase)) {
                JOptionPane.showMessageDialog(getMainFrame(), "Este campo no lo puedes agregar a esta banda de Detalle", "Mensaje", JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (c.getClase().equals(clase)) {
            JOptionPane.showMessageDialog(getMainFrame(), "Este campo no lo puedes agregar a esta banda", "Mensaje", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A full row is refused before the width dialog opens.
        int cr = columnasRestantes(mp);
        if (cr <= 0) {
            JOptionPane.showMessageDialog(getMainFrame(), "No hay espacio suficiente para agregar un campo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The dialog receives the free column count; the checks below still reject out-of-range
        // answers.
        int col = DColumnas.showDialog(getMainFrame(), true, cr);
        if (col == -1) {
            return;
        }
        if (col <= 0) {
            JOptionPane.showMessageDialog(getMainFrame(), "El número de columnas debe ser mayor a 0", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (col > cr) {
            JOptionPane.showMessageDialog(getMainFrame(), "El número de columnas sobrepasa el espacio restante", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        MiTextField mt = new MiTextField(this);
        mt.setColumns(col);
        // Free text shows the Campo's name and stays editable; a data field shows a $P{name}
        // marker and is read-only.
        mt.setText(c.getClase().equals("") ? c.getNombre() : "$P{" + c.getNombre() + "}");
        mt.setEditable(c.getClase().equals(""));
        mt.setForeground(c.getClase().equals("") ? Color.BLACK : Color.BLUE);
        mt.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        mt.setMinimumSize(new Dimension(2, 20));
        mt.setPreferredSize(new Dimension(233, 20));
        mt.setComponentPopupMenu(popMen);
        mt.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                MiTextField mt = (MiTextField) e.getSource();
                mt.setBorder(mbSel);
                setMiCampoSeleccionado(mt);
            }

        });
        // The key joins the row id and the Campo id.
        LineaCampo lc = new LineaCampo(new LineaCampoPK(mp.getLinea().getLinId(), c.getCamId()));
        lc.setAlineacion(MiTextField.LEFT);
        lc.setCampo(c);
        lc.setLinea(mp.getLinea());
        // The order is the number of fields already in the row, read before the new one is added,
        // so the field goes last: with fields at 0 and 1, the new one gets 2.
        lc.setOrden(mp.getComponentCount());
        lc.setTexto(mt.getText());
        // W takes the chosen width, which columnasRestantes counts for the next addition.
        lc.setW(mt.getColumns());
        mp.add(mt);
        mp.updateUI();
        try {
            lineaCampoController.crear(lc);
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
            // A field that was not stored does not stay on the row.
            mp.remove(mt);
            mp.updateUI();
            JOptionPane.showMessageDialog(getMainFrame(), "No se pudo agregar el campo", "Mensaje", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The LineaCampo is attached to the field only after it is stored, and the controller's
        // field list is then refreshed.
        mt.setLineaCampo(lc);
        campoController.updateListaCampos();
    }

    /**
     * Appends an empty row to the band chosen in cbTipo, where index 0 is the header, 1 the detail
     * and 2 the footer. The row's order is the band's current row count, so it lands last, and the
     * band grows by 20 pixels.
     */
    public void agregarRenglon() {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        MiPanel p = new MiPanel(this);
        p.setOpaque(false);
        p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.setBorder(mBor);
        p.setComponentPopupMenu(popMen);
        p.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                System.out.println("Click");
                setMiCampoSeleccionado(null);
            }

        });
        // The second argument is cbTipo's index, the same 0, 1, 2 band coding cargarLineas uses.
        Linea l = new Linea(null, cbTipo.getSelectedIndex(), "\n", -1);
        l.setFormatoTicket(formatoTicket);
        Dimension d = new Dimension(0, 0);
        switch (cbTipo.getSelectedIndex()) {
            case 0:
                l.setOrden(pEnc.getComponentCount());
                d = pEnc.getPreferredSize();
                // Same 20-pixel growth as in cargarLineas, so a new row gets the same height as
                // the loaded ones.
                d.setSize(d.getWidth(), d.getHeight() + 20);
                pEnc.setPreferredSize(d);
                pEnc.setMinimumSize(d);
                pEnc.setMaximumSize(d);
                pEnc.add(p);
                pEnc.updateUI();
                break;
            case 1:
                l.setOrden(pDet.getComponentCount());
                d = pDet.getPreferredSize();
                d.setSize(d.getWidth(), d.getHeight() + 20);
                pDet.setPreferredSize(d);
                pDet.setMinimumSize(d);
                pDet.setMaximumSize(d);
                pDet.add(p);
                pDet.updateUI();
                break;
            case 2:
                l.setOrden(pPie.getComponentCount());
                d = pPie.getPreferredSize();
                d.setSize(d.getWidth(), d.getHeight() + 20);
                pPie.setPreferredSize(d);
                pPie.setMinimumSize(d);
                pPie.setMaximumSize(d);
                pPie.add(p);
                pPie.updateUI();
                break;
        }

        // The Linea is created in storage before it is attached to the row panel.
        lineaController.crear(l);
        p.setLinea(l);
        pBox.updateUI();

    }

    /**
     * Swaps a row with the row above it and stores both new orders by row id. The popup disables
     * its Move up item for the first row, so a row above exists whenever the call comes from
     * there.
     */
    private void subirRenglon(MiPanel mp) {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        try {
            JPanel p = (JPanel) mp.getParent();
            // z is the row's place in the band's single-column grid.
            int z = p.getComponentZOrder(mp);
            MiPanel mp2 = (MiPanel) p.getComponent(z - 1);
            p.setComponentZOrder(mp, z - 1);
            p.setComponentZOrder(mp2, z);
            p.updateUI();
            // The in-memory orders are set before being stored, so the Linea objects agree with
            // storage.
            mp.getLinea().setOrden(z - 1);
            mp2.getLinea().setOrden(z);
            lineaController.cambiarOrden(mp.getLinea().getLinId(), mp.getLinea().getOrden());
            lineaController.cambiarOrden(mp2.getLinea().getLinId(), mp2.getLinea().getOrden());
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Mirror of subirRenglon downward; the popup disables its item for the last row.
     */
    private void bajarRenglon(MiPanel mp) {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        try {
            JPanel p = (JPanel) mp.getParent();
            int z = p.getComponentZOrder(mp);
            MiPanel mp2 = (MiPanel) p.getComponent(z + 1);
            p.setComponentZOrder(mp, z + 1);
            p.setComponentZOrder(mp2, z);
            p.updateUI();
            mp.getLinea().setOrden(z + 1);
            mp2.getLinea().setOrden(z);
            lineaController.cambiarOrden(mp.getLinea().getLinId(), mp.getLinea().getOrden());
            lineaController.cambiarOrden(mp2.getLinea().getLinId(), mp2.getLinea().getOrden());
        } catch (Exception ex) {
            Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Removes a row after a Yes to the confirmation. The row leaves the band, the band shrinks by
     * the 20 pixels it was given, its Linea is removed from storage, and the remaining rows are
     * renumbered 0 to n-1 and stored. Example: with rows 0, 1, 2 and 3 and row 1 removed, the old
     * 2 and 3 become 1 and 2.
     */
    private void removerRenglon(MiPanel mp) {
        if(idLocked.stream().filter(id -> Objects.equals(id, formatoTicket.getFtiId())).findAny().isPresent()){
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible editar este Formato Predeterminado por el sistema\nsi desea hacer alguna modificación haga un clon y modifique este.");
            return;
        }
        if (JOptionPane.showConfirmDialog(getMainFrame(), "Estás seguro de remover el renglón?", "Mensaje", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                JPanel p = (JPanel) mp.getParent();
                p.remove(mp);
                // The band shrinks by the same 20 pixels that cargarLineas and agregarRenglon add
                // per row.
                Dimension d = p.getPreferredSize();
                d.setSize(d.getWidth(), d.getHeight() - 20);
                p.setPreferredSize(d);
                p.setMinimumSize(d);
                p.setMaximumSize(d);
                p.updateUI();
                lineaController.removeDetached(mp.getLinea());
                // Contiguous orders keep a row added later, whose order is the band's row count,
                // from repeating an existing order.
                for (int i = 0; i < p.getComponentCount(); i++) {
                    MiPanel mpm = (MiPanel) p.getComponent(i);
                    mpm.getLinea().setOrden(i);
                    lineaController.cambiarOrden(mpm.getLinea().getLinId(), i);
                }
                // The field list shown in lCampos is refreshed afterward, as in eliminarCampo.
                campoController.updateListaCampos();
            } catch (Exception ex) {
                Logger.getLogger(PTickets.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Opens the new-field dialog for the open format. The dialog shares campoController, whose
     * list lCampos shows.
     */
    public void nuevoCampo() {
        if (formatoTicket == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar un Formato de Ticket", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (dCam == null) {
            dCam = new DCampo(getMainFrame(), true, getEntityManagerFactory(), campoController);
        }
        // Passes the open format's type to the dialog.
        dCam.agregar(formatoTicket.getTipo());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the widgets and the bindings that tie them to this panel's properties.
        // bindingGroup.bind at the end starts them all at once.
        bindingGroup = new BindingGroup();

        popMen = new JPopupMenu();
        miArriba = new JMenuItem();
        miAbajo = new JMenuItem();
        miRemover = new JMenuItem();
        popMenCam = new JPopupMenu();
        miNueCam = new JMenuItem();
        jPanel2 = new JPanel();
        tfTipo = new JTextField();
        jPanel5 = new JPanel();
        bLeft = new JButton();
        bRem = new JButton();
        bRight = new JButton();
        jLabel5 = new JLabel();
        tfAncho = new JTextField();
        jLabel6 = new JLabel();
        cbAlin = new JComboBox<>();
        chbMulLin = new JCheckBox();
        jPanel3 = new JPanel();
        cbTipo = new JComboBox<>();
        jButton1 = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        lCampos = new JList<>();
        jScrollPane1 = new JScrollPane();
        pBox = new JPanel();
        lEnc = new JLabel();
        pEnc = new JPanel();
        lDet = new JLabel();
        pDet = new JPanel();
        lPie = new JLabel();
        pPie = new JPanel();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        tfCol = new JTextField();
        tfDoc = new JTextField();
        jLabel7 = new JLabel();
        chbMon = new JCheckBox();

        // Before the row menu appears, it sets which move items are enabled for the row it was
        // opened on.
        popMen.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                popMenPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });

        miArriba.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        miArriba.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/moveup16.png"))); // NOI18N
        miArriba.setText("Mover Renglón Arriba");
        miArriba.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miArribaActionPerformed(evt);
            }
        });
        popMen.add(miArriba);

        miAbajo.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        miAbajo.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/movedown16.png"))); // NOI18N
        miAbajo.setText("Mover Renglón Abajo");
        miAbajo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miAbajoActionPerformed(evt);
            }
        });
        popMen.add(miAbajo);

        miRemover.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        miRemover.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/remove16.png"))); // NOI18N
        miRemover.setText("Remover Renglón");
        miRemover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miRemoverActionPerformed(evt);
            }
        });
        popMen.add(miRemover);

        miNueCam.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        miNueCam.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/add16.png"))); // NOI18N
        miNueCam.setText("Nuevo Campo");
        miNueCam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miNueCamActionPerformed(evt);
            }
        });
        popMenCam.add(miNueCam);

        setBackground(new Color(235, 235, 235));
        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(719, 40));

        tfTipo.setEditable(false);
        tfTipo.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N

        // Read-only display of the format type number, blank while no format is open.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket.tipo}"), tfTipo, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jPanel5.setOpaque(false);

        bLeft.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/left16.png"))); // NOI18N
        bLeft.setToolTipText("Mover Campo a la Izquerda");
        // Each control bound to ${miCampoSeleccionado != null} is enabled only while a field is
        // selected.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), bLeft, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        bLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bLeftActionPerformed(evt);
            }
        });
        jPanel5.add(bLeft);

        bRem.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/crossdelete16.png"))); // NOI18N
        bRem.setToolTipText("Eliminar Campo");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), bRem, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        bRem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bRemActionPerformed(evt);
            }
        });
        jPanel5.add(bRem);

        bRight.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/right16.png"))); // NOI18N
        bRight.setToolTipText("Mover Campo a la Derecha");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), bRight, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        bRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bRightActionPerformed(evt);
            }
        });
        jPanel5.add(bRight);

        jLabel5.setFont(new Font("Lucida Sans", 1, 12));
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/ancho16.png"))); // NOI18N
        jLabel5.setText("Ancho:");
        jPanel5.add(jLabel5);

        tfAncho.setColumns(5);
        tfAncho.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        // Width editor bound to the selected field's columns; the text is pushed back only on
        // Enter or when the editor loses focus.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado.columns}"), tfAncho, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), tfAncho, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        tfAncho.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfAnchoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfAnchoFocusLost(evt);
            }
        });
        jPanel5.add(tfAncho);

        jLabel6.setFont(new Font("Lucida Sans", 1, 12));
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/align16.png"))); // NOI18N
        jLabel6.setText("Alineación:");
        jPanel5.add(jLabel6);

        cbAlin.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        // The binding below fills cbAlin with listaAlin's Alineacion objects.
        cbAlin.setModel(new DefaultComboBoxModel<>(new String[] { "IZQUIERDA", "CENTRADO", "DERECHA" }));
        cbAlin.setPreferredSize(new Dimension(115, 25));

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${listaAlin}");
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, cbAlin);
        bindingGroup.addBinding(jComboBoxBinding);

        // The chosen item and the selected field's alineacion follow each other in both
        // directions; guardar later reads it back through getAlineacion.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado.alineacion}"), cbAlin, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), cbAlin, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel5.add(cbAlin);

        chbMulLin.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbMulLin.setText("Multilinea");
        chbMulLin.setHorizontalTextPosition(SwingConstants.LEFT);
        // The multiline box and the selected field's multilinea flag follow each other in both
        // directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado.multilinea}"), chbMulLin, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${miCampoSeleccionado != null}"), chbMulLin, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel5.add(chbMulLin);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfTipo, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(tfTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        add(jPanel2, BorderLayout.PAGE_START);

        jPanel3.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(205, 205, 205)));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(180, 410));

        cbTipo.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        cbTipo.setModel(new DefaultComboBoxModel<>(new String[] { "Encabezado", "Detalle", "Pie" }));
        // The band selector and the add-row button work only while a format is open.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket != null}"), cbTipo, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // The selected band index and campoController.parte are bound both ways; the item listener
        // below also writes parte.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${campoController.parte}"), cbTipo, BeanProperty.create("selectedIndex"));
        bindingGroup.addBinding(binding);

        cbTipo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbTipoItemStateChanged(evt);
            }
        });
        cbTipo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbTipoActionPerformed(evt);
            }
        });

        jButton1.setFont(new Font("Lucida Sans", 1, 12));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/add16.png"))); // NOI18N
        jButton1.setText("Agregar Renglón");
        jButton1.setToolTipText("Agregar Renglón en Encabezado");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket != null}"), jButton1, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        lCampos.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lCampos.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection, so a drag carries exactly one Campo.
        lCampos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lCampos.setComponentPopupMenu(popMenCam);
        // Drags start from this list, and the transfer handler set in the constructor supplies the
        // dragged value.
        lCampos.setDragEnabled(true);
        lCampos.setDropMode(DropMode.INSERT);

        // lCampos shows campoController.listaCampos, each entry displayed by its nombre.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${campoController.listaCampos}");
        JListBinding jListBinding = SwingBindings.createJListBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, lCampos);
        jListBinding.setDetailBinding(org.jdesktop.beansbinding.ELProperty.create("${nombre}"));
        bindingGroup.addBinding(jListBinding);

        // The list selection and campoSel follow each other.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${campoSel}"), lCampos, BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket != null}"), lCampos, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        jScrollPane2.setViewportView(lCampos);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING)
                    .addComponent(jButton1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                    .addComponent(cbTipo, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(jPanel3, BorderLayout.LINE_END);

        jScrollPane1.setBorder(null);

        pBox.setBackground(new Color(235, 235, 235));
        // Band titles and bands are stacked vertically in one column.
        pBox.setLayout(new BoxLayout(pBox, BoxLayout.Y_AXIS));

        lEnc.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lEnc.setText("Encabezado");
        lEnc.setAlignmentX(0.5F);
        lEnc.setRequestFocusEnabled(false);
        pBox.add(lEnc);

        pEnc.setBackground(new Color(255, 255, 255));
        pEnc.setMaximumSize(new Dimension(231, 26));
        pEnc.setMinimumSize(new Dimension(231, 26));
        pEnc.setPreferredSize(new Dimension(231, 26));
        // One column and as many rows as are added, each taking an equal share of the band's
        // height; that is why band height is kept at 20 times the row count.
        pEnc.setLayout(new GridLayout(0, 1));
        pBox.add(pEnc);

        lDet.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lDet.setText("Detalle");
        lDet.setAlignmentX(0.5F);
        pBox.add(lDet);

        pDet.setBackground(new Color(255, 255, 255));
        pDet.setMaximumSize(new Dimension(231, 26));
        pDet.setMinimumSize(new Dimension(231, 26));
        pDet.setPreferredSize(new Dimension(231, 26));
        pDet.setLayout(new GridLayout(0, 1));
        pBox.add(pDet);

        lPie.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lPie.setText("Pie");
        lPie.setAlignmentX(0.5F);
        pBox.add(lPie);

        pPie.setBackground(new Color(255, 255, 255));
        pPie.setMaximumSize(new Dimension(231, 26));
        pPie.setMinimumSize(new Dimension(231, 26));
        pPie.setPreferredSize(new Dimension(231, 26));
        pPie.setLayout(new GridLayout(0, 1));
        pBox.add(pPie);

        jScrollPane1.setViewportView(pBox);

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(719, 40));

        jLabel4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/ticket16.png"))); // NOI18N
        jLabel4.setText("Documento:");

        tfCol.setEditable(false);
        tfCol.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket.columnas}"), tfCol, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfDoc.setEditable(false);
        tfDoc.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket.nombre}"), tfDoc, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/jalralio/setickets/resources/columns16.png"))); // NOI18N
        jLabel7.setText("Columnas:");

        chbMon.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbMon.setText("Reemplazar Moneda");
        chbMon.setEnabled(false);
        chbMon.setHorizontalTextPosition(SwingConstants.LEFT);
        // The checkbox is disabled and only shows the format's reemplazarMoneda flag.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${formatoTicket.reemplazarMoneda}"), chbMon, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfDoc, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfCol, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chbMon)
                .addContainerGap(152, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(tfCol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(tfDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(chbMon))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel4, BorderLayout.SOUTH);

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Appends a row to the band picked in cbTipo.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        agregarRenglon();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The popup's invoker is either a row or a field inside it; a field is resolved to its parent
     * row.
     */
    private void miArribaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miArribaActionPerformed
        JPopupMenu pop = (JPopupMenu) (((JMenuItem) evt.getSource()).getParent());
        Component c = pop.getInvoker();
        if (c instanceof MiPanel) {
            subirRenglon((MiPanel) c);
        } else if (c instanceof MiTextField) {
            subirRenglon((MiPanel) c.getParent());
        }
    }//GEN-LAST:event_miArribaActionPerformed

    private void cbTipoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTipoActionPerformed

    }//GEN-LAST:event_cbTipoActionPerformed

    /**
     * Keeps the field controller's part in step with the chosen band.
     */
    private void cbTipoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbTipoItemStateChanged
        if (campoController != null) {
            campoController.setParte(cbTipo.getSelectedIndex());
        }
    }//GEN-LAST:event_cbTipoItemStateChanged

    /**
     * Resolves the invoker to its row, as the move-up item does, then asks for the row's removal.
     */
    private void miRemoverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miRemoverActionPerformed
        JPopupMenu pop = (JPopupMenu) (((JMenuItem) evt.getSource()).getParent());
        Component c = pop.getInvoker();
        if (c instanceof MiPanel) {
            removerRenglon((MiPanel) c);
        } else if (c instanceof MiTextField) {
            removerRenglon((MiPanel) c.getParent());
        }
    }//GEN-LAST:event_miRemoverActionPerformed

    /**
     * Enables Move up for every row but the first and Move down for every row but the last,
     * counting within the band that holds the invoking row. In a band of three rows, the middle
     * row gets both items and the top row only Move down.
     */
    private void popMenPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_popMenPopupMenuWillBecomeVisible
        Component c = ((JPopupMenu) evt.getSource()).getInvoker();
        // A field invoker is resolved to its row.
        MiPanel mp = c instanceof MiPanel ? (MiPanel) c : (MiPanel) c.getParent();
        JPanel p = (JPanel) mp.getParent();
        int ord = p.getComponentZOrder(mp);
        miArriba.setEnabled(ord != 0);
        miAbajo.setEnabled(ord != p.getComponentCount() - 1);
    }//GEN-LAST:event_popMenPopupMenuWillBecomeVisible

    /**
     * Resolves the invoker to its row, as the move-up item does, then moves the row down.
     */
    private void miAbajoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miAbajoActionPerformed
        JPopupMenu pop = (JPopupMenu) (((JMenuItem) evt.getSource()).getParent());
        Component c = pop.getInvoker();
        if (c instanceof MiPanel) {
            bajarRenglon((MiPanel) c);
        } else if (c instanceof MiTextField) {
            bajarRenglon((MiPanel) c.getParent());
        }
    }//GEN-LAST:event_miAbajoActionPerformed

    private void tfAnchoFocusGained(FocusEvent evt) {//GEN-FIRST:event_tfAnchoFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfAnchoFocusGained

    private void tfAnchoFocusLost(FocusEvent evt) {//GEN-FIRST:event_tfAnchoFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfAnchoFocusLost

    private void bRemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bRemActionPerformed
        eliminarCampo();
    }//GEN-LAST:event_bRemActionPerformed

    private void bLeftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bLeftActionPerformed
        movIzq();
    }//GEN-LAST:event_bLeftActionPerformed

    private void bRightActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bRightActionPerformed
        movDer();
    }//GEN-LAST:event_bRightActionPerformed

    /**
     * Context menu entry of lCampos that opens the new-field dialog.
     */
    private void miNueCamActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miNueCamActionPerformed
        nuevoCampo();
    }//GEN-LAST:event_miNueCamActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bLeft;
    private JButton bRem;
    private JButton bRight;
    private JComboBox cbAlin;
    /**
     * Selected index is the band code: 0 header, 1 detail, 2 footer.
     */
    private JComboBox cbTipo;
    private JCheckBox chbMon;
    private JCheckBox chbMulLin;
    private JButton jButton1;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    /**
     * Holds the Campo objects of campoController.listaCampos.
     */
    private JList lCampos;
    private JLabel lDet;
    private JLabel lEnc;
    private JLabel lPie;
    private JMenuItem miAbajo;
    private JMenuItem miArriba;
    private JMenuItem miNueCam;
    private JMenuItem miRemover;
    /**
     * Scrollable column holding the band titles and the three bands.
     */
    private JPanel pBox;
    private JPanel pDet;
    /**
     * Header band; pDet and pPie follow it in the same column.
     */
    private JPanel pEnc;
    private JPanel pPie;
    /**
     * Row menu shared by every row panel and every field.
     */
    private JPopupMenu popMen;
    private JPopupMenu popMenCam;
    private JTextField tfAncho;
    private JTextField tfCol;
    private JTextField tfDoc;
    private JTextField tfTipo;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    public void recuperarFocus() {
    }

    public void onSelected() {
    }

    /**
     * Gives all four controllers the same factory.
     */
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        formatoTicketController.setEntityManagerFactory(emf);
        campoController.setEntityManagerFactory(emf);
        lineaController.setEntityManagerFactory(emf);
        lineaCampoController.setEntityManagerFactory(emf);
    }
}
