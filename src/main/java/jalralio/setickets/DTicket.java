/*
 * Creates or edits one ticket format in a dialog. The name, column count, type and
 * currency-replacement flag are bound read-write to the formatoTicket property, so typing in the
 * fields changes that object directly. agregar and editar load the object and show the dialog; the
 * Save button or Enter in the column field calls guardar, which checks the column count and runs
 * guardarFormato on a background worker. When a stored format's column count changes,
 * guardarFormato resizes the last field of each line that exactly filled the old width, then
 * stores the format, reads it back and hands it to the IFormatoTicket listener before hiding the
 * dialog. A second button prints a fixed test ticket.
 */
package jalralio.setickets;

import java.awt.Color;
import java.awt.Frame;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.controller.CampoController;
import jalralio.smodulos.controller.FormatoTicketController;
import jalralio.smodulos.controller.LineaCampoController;
import jalralio.smodulos.controller.LineaController;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;
import jalralio.smodulos.print.ImprimirTicket;
import jalralio.smodulos.util.Propiedades;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.Limite;
import jalralio.sutil.com.GlassPaneWorker;

/**
 * Diálogo para editar formato de tickets
 */
public final class DTicket extends javax.swing.JDialog {

    /**
     * The object every form field is bound to through the ${formatoTicket...} paths. It is
     * replaced only through setFormatoTicket, so the bindings are told to reread it.
     */
    private FormatoTicket formatoTicket;
    /**
     * Must match the root of the EL paths used in initComponents, or the bound fields are not
     * refreshed when the format is replaced.
     */
    public static final String PROP_FORMATOTICKET = "formatoTicket";
    /**
     * Like the other three controllers, it has no EntityManagerFactory until the constructor sets
     * one, so database calls belong after construction.
     */
    private FormatoTicketController formatoTicketController = new FormatoTicketController();
    private IFormatoTicket iForT = null;
    private LineaController lineaController = new LineaController();
    private LineaCampoController lineaCampoController = new LineaCampoController();
    private CampoController campoController = new CampoController();
    /**
     * Built in the constructor from the same factory as the controllers, and used only by
     * imprimir.
     */
    private ImprimirTicket imprimirTicket;

    /**
     * Crea un nuevo diálogo que pertenece al Frame especificado y puede ser modal.
     *
     * @param parent el cual pertenece
     * @param modal  true es modal, false es no modal.
     */
    public DTicket(Frame parent, boolean modal, EntityManagerFactory emf, IFormatoTicket ift) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        // initComponents must run first, because the combo binding below needs cbTipo and
        // bindingGroup, which it creates.
        initComponents();
        // iForT receives the saved format after every save that succeeds. It must not be null when
        // guardarFormato runs.
        this.iForT = ift;
        // All four controllers and the printer share the single factory passed in, so they all
        // work against the same persistence unit.
        this.formatoTicketController.setEntityManagerFactory(emf);
        this.lineaController.setEntityManagerFactory(emf);
        this.campoController.setEntityManagerFactory(emf);
        this.lineaCampoController.setEntityManagerFactory(emf);
        this.imprimirTicket = new ImprimirTicket(emf);
        
        ELProperty eLProperty = ELProperty.create("${listaTiposTicket}");
        // The combo's items come from the listaTiposTicket property of Propiedades.properties
        // instead of the fixed list set in initComponents, and the binding keeps the two in step
        // in both directions.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, Propiedades.properties, eLProperty, cbTipo);
        
        jComboBoxBinding.bind();
        // The group was already bound at the end of initComponents. This binding is bound on its
        // own just above and only added to the group afterwards.
        bindingGroup.addBinding(jComboBoxBinding);
    }
    
        
    /**
     *  get formatoTicket
     *
     * @return formatoTicket
     */
    public FormatoTicket getFormatoTicket() {
        return formatoTicket;
    }

    /**
     *  set formatoTicket
     *
     * @param formato is the new formatoTicket
     */
    public void setFormatoTicket(FormatoTicket formato) {
        // The old value is kept so that listeners get both values. firePropertyChange sends
        // nothing when the old and new values are equal and not null.
        FormatoTicket oldFormatoTicket = this.formatoTicket;
        this.formatoTicket = formato;
        firePropertyChange(PROP_FORMATOTICKET, oldFormatoTicket, formato);
    }
    

    /**
     * Configura un formato ticket nuevo con valores por defecto y centra el cuadro de dialogo
     * con respecto al padre.
     */
    public void agregar() {
        // Clearing the property first makes the bound fields show empty values before the new
        // object is loaded, so no text from an earlier format remains.
        setFormatoTicket(null);
        // The format is new and unsaved. Its constructor defaults fill the fields the user starts
        // from.
        setFormatoTicket(new FormatoTicket(null, "", 30, Boolean.TRUE, 0));
        setLocationRelativeTo(getParent());
        // For a modal dialog this call does not return until the dialog is hidden, for example by
        // a successful save, or until it is closed.
        setVisible(true);
    }

    /**
     * Muestra los valores del formato ticket especificado para su edición.
     *
     * @param formatoTicket el formato seleccionado.
     */
    public void editar(FormatoTicket formatoTicket) {
        // Going through null forces a change event even when the same object is passed again.
        // Without it, firePropertyChange would see equal values and the fields would not reread
        // it.
        setFormatoTicket(null);
        setFormatoTicket(formatoTicket);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
    
    /**
     * Imprime un ticket de prueba en la impresora seleccionada.
     */
    public void imprimir() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // printDialog returns false when the user cancels, and in that case nothing is printed.
        if (job.printDialog()) {
            // The digit run is sixty characters long, made of the sequence 1 to 0 six times. The
            // printout therefore shows at which character a line is cut or wraps on the chosen
            // printer.
            String prueba = "Inicio de la Prueba\n\n123456789012345678901234567890123456789012345678901234567890\n\n"
                    + "Fin de la Prueba\n\n\n\n\n";
            // Only the print service chosen in the dialog and the test text change from call to
            // call. Every other argument is fixed.
            this.imprimirTicket.imprimir(job.getPrintService(), false, null, false, null, true,
                    false, 0, prueba, 1, null, null, null, true, null);
        }
    }

    /**
     * Guarda o edita dependiendo si el formato ticket es existente o no.
     *
     */
    public void guardarFormato() throws Exception {
        // This runs off the event thread, so the combo is read, and the panel and the dialog are
        // updated, on the event thread.
        // The type is stored as the position in the combo list, not as its text. Reordering the
        // list in Propiedades changes the meaning of every stored type.
        SwingUtilities.invokeAndWait(() -> this.formatoTicket.setTipo(cbTipo.getSelectedIndex()));
        // A format with no id has not been stored yet, so it is created and the width adjustment
        // is skipped.
        if (formatoTicket.getFtiId() == null) {
            formatoTicketController.crear(formatoTicket);
        } else {
            try {
                // ft is the format as the controller returns it. Its column count is the width the
                // existing field widths were laid out for, while formatoTicket carries the count
                // the user just typed.
                FormatoTicket ft = formatoTicketController.find(formatoTicket.getFtiId());
                if (ft.getColumnas() != formatoTicket.getColumnas()) {
                    List<Linea> lLin = this.lineaController.obtenerLineas(formatoTicket);
                    // Each line of the format is turned into its list of fields, and each list is
                    // adjusted on its own.
                    lLin.stream().map((l) -> this.lineaCampoController.obtenerCampos(l)).forEach((lCam) -> {
                        // lcSel ends up as the last field in the list, and size as the sum of all
                        // widths. An empty list leaves lcSel null, so that line is skipped.
                        LineaCampo lcSel = null;
                        int size = 0;
                        for(LineaCampo lc : lCam) {
                            if(lCam.indexOf(lc) == lCam.size()-1) {
                                lcSel = lc;
                            }
                            size += lc.getW();
                        }
                        // Only a line whose widths exactly fill the old width is changed. Example:
                        // old 40 columns, widths 10, 20 and 10 (sum 40), new 32: the last field
                        // becomes 10 + (32 - 40) = 2. With new 28 it would be -2, so the line is
                        // left as it was. A line whose widths add up to 35 is never touched.
                        if(lcSel != null && size == ft.getColumnas() && lcSel.getW() + (formatoTicket.getColumnas() - size) > 0) {
                            // The difference can be negative, which shrinks the last field when
                            // columns are reduced. A field that would reach zero or less keeps its
                            // width.
                            lcSel.setW(lcSel.getW() + (formatoTicket.getColumnas() - size));
                            this.lineaCampoController.editar(lcSel);
                        }
                    });
                }
                // The format is stored only after its field widths have been adjusted. An error at
                // any step, including a field update, goes to the catch below and skips the
                // listener and the hiding.
                formatoTicketController.editar(formatoTicket);
            } catch (Exception ex) {
                // Only the edit path is caught here. Exceptions from crear, or from the find after
                // it, leave guardarFormato and reach the worker that called it.
                Logger.getLogger(DTicket.class.getName()).log(Level.SEVERE, null, ex);
                // The listener is not notified and the dialog stays open, so the failed save shows.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, "No se pudo guardar el formato", "Mensaje", JOptionPane.ERROR_MESSAGE));
                return;
            }
        }
        // find looks the format up by its id, so on the create path formatoTicket must carry its
        // new id once crear returns.
        FormatoTicket guardado = formatoTicketController.find(formatoTicket.getFtiId());
        // invokeAndWait keeps the worker waiting until the listener has been updated and the
        // dialog hidden on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            // Follows the same null-then-value order as agregar and editar, so an unchanged object
            // still counts as a new value.
            this.iForT.setFormatoTicket(null);
            this.iForT.setFormatoTicket(guardado);
            setVisible(false);
        });
    }

    /**
     * Guarda o edita dependiendo si el formato ticket es existente o no, notifica el formato y oculta el diálogo.
     * Valida la entrada de datos, muestra mensajes de error si es necesario.
     */
    public void guardar() {
        // This check runs on the calling thread before any work is started. A count of zero or
        // less shows the message, saves nothing and leaves the dialog open.
        if(formatoTicket.getColumnas() <= 0) {
            JOptionPane.showMessageDialog(getParent(), "El número de columnas debes ser mayor a cero", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // guardarFormato runs in the background behind a translucent overlay, so the dialog
            // cannot be used while the database calls run. It also hides the dialog when the save
            // succeeds.
            GlassPaneWorker worker = new GlassPaneWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    guardarFormato();
                    return null;
                }
            };
            // Overlay colour of RGB 235,235,235 with alpha 180 out of 255, laid over this dialog
            // with the text "Guardando..." while guardarFormato runs.
            worker.execute(new Color(235, 235, 235, 180), this, "Guardando...", null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every generated binding is added to this group and bound together at the end of the
        // method, after all components exist.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        tfCol = new javax.swing.JTextField();
        lBuscar2 = new javax.swing.JLabel();
        lBuscar3 = new javax.swing.JLabel();
        tfNom = new javax.swing.JTextField();
        lBuscar5 = new javax.swing.JLabel();
        cbTipo = new javax.swing.JComboBox<>();
        bGuardar1 = new javax.swing.JButton();
        bGuardar = new javax.swing.JButton();
        chbMon = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Formato Ticket");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(235, 235, 235));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        tfCol.setColumns(5);
        tfCol.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfCol.setName("tfCol"); // NOI18N
        // The text of tfCol and the numeric columnas property are kept in step both ways, so edits
        // reach formatoTicket without any explicit copy at save time.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${formatoTicket.columnas}"), tfCol, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        // While formatoTicket is null, for example during the null step in agregar or editar, the
        // path cannot be read and the field shows empty text.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // Enter in the column field saves the format, the same as the Save button.
        tfCol.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfColActionPerformed(evt);
            }
        });
        tfCol.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfColFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfColFocusLost(evt);
            }
        });
        // Each typed key is passed to Limite.limitar before it reaches the field.
        tfCol.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                tfColKeyTyped(evt);
            }
        });

        lBuscar2.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/setickets/resources/columns16.png"))); // NOI18N
        lBuscar2.setText("Columnas:");
        lBuscar2.setName("lBuscar2"); // NOI18N

        lBuscar3.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/setickets/resources/ticket16.png"))); // NOI18N
        lBuscar3.setText("Nombre:");
        lBuscar3.setName("lBuscar3"); // NOI18N

        tfNom.setColumns(5);
        tfNom.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfNom.setName("tfNom"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${formatoTicket.nombre}"), tfNom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // The handlers wired to the name field have empty bodies, so the name field has no Enter,
        // focus or key behaviour of its own.
        tfNom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfNomActionPerformed(evt);
            }
        });
        tfNom.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfNomFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfNomFocusLost(evt);
            }
        });
        tfNom.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                tfNomKeyTyped(evt);
            }
        });

        lBuscar5.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/setickets/resources/ticket16.png"))); // NOI18N
        lBuscar5.setText("Tipo:");
        lBuscar5.setName("lBuscar5"); // NOI18N

        cbTipo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        // These fixed items stand only until the constructor's binding loads the list from
        // Propiedades.
        cbTipo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Venta", "Movimiento de Caja", "Abono de Cliente", "Corte de Caja", "Abrir Cajón", "Corte de Caja Extendido", "Abono de Cliente Nuevo", "Cotización", "Facturas CFDI" }));
        cbTipo.setName("cbTipo"); // NOI18N
        // The selected position, not the text, is bound to tipo, so tipo is an index into
        // whichever list the combo holds.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${formatoTicket.tipo}"), cbTipo, org.jdesktop.beansbinding.BeanProperty.create("selectedIndex"));
        bindingGroup.addBinding(binding);

        bGuardar1.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bGuardar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/setickets/resources/print16.png"))); // NOI18N
        // Alt+P starts the test print and Alt+G saves, through the mnemonics on the two buttons.
        bGuardar1.setMnemonic('P');
        bGuardar1.setText("Imprimir Prueba");
        bGuardar1.setToolTipText("Guardar Categoría");
        bGuardar1.setName("bGuardar1"); // NOI18N
        bGuardar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardar1ActionPerformed(evt);
            }
        });

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/setickets/resources/save16.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setToolTipText("Guardar Categoría");
        bGuardar.setName("bGuardar"); // NOI18N
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });

        chbMon.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        chbMon.setText("Reemplazar Moneda");
        chbMon.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        chbMon.setName("chbMon"); // NOI18N
        // The checkbox state is bound read-write to reemplazarMoneda of the current format.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${formatoTicket.reemplazarMoneda}"), chbMon, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Labels sit in one column and inputs in the next. The name field and combo can grow up to
        // the gap before the checkbox and the print button, which stay right-aligned, and Save
        // sits alone on a last row.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lBuscar3)
                    .addComponent(lBuscar2)
                    .addComponent(lBuscar5))
                .addGap(9, 9, 9)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(tfCol, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(tfNom, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cbTipo, javax.swing.GroupLayout.Alignment.LEADING, 0, 200, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(chbMon, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(bGuardar1, javax.swing.GroupLayout.Alignment.TRAILING))))
                .addContainerGap())
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(187, 187, 187)
                .addComponent(bGuardar)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar3)
                    .addComponent(tfNom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chbMon))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lBuscar2)
                    .addComponent(tfCol, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar5)
                    .addComponent(cbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bGuardar1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(bGuardar)
                .addContainerGap())
        );

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Binding happens only after all bindings are added. From then on, replacing formatoTicket
        // refreshes every field.
        bindingGroup.bind();

        // The dialog is sized once to the layout's preferred size, and since it is not resizable
        // that size stays.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tfColFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfColFocusGained
        // Focus handling for the column field is passed on to the shared Focus helper, in gain and
        // loss alike.
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfColFocusGained

    private void tfColFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfColFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfColFocusLost

    private void tfColKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfColKeyTyped
        Limite.limitar(evt);
    }//GEN-LAST:event_tfColKeyTyped

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGuardarActionPerformed
        guardar();
    }//GEN-LAST:event_bGuardarActionPerformed

    private void tfColActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfColActionPerformed
        // Enter in the column field calls guardar, so it goes through the same column check and
        // background save as the button.
        guardar();
    }//GEN-LAST:event_tfColActionPerformed

    private void tfNomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfNomActionPerformed
    }//GEN-LAST:event_tfNomActionPerformed

    private void tfNomFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfNomFocusGained
    }//GEN-LAST:event_tfNomFocusGained

    private void tfNomFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfNomFocusLost
    }//GEN-LAST:event_tfNomFocusLost

    private void tfNomKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfNomKeyTyped
    }//GEN-LAST:event_tfNomKeyTyped

    private void bGuardar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGuardar1ActionPerformed
        // The button named bGuardar1 prints the test ticket. It does not save.
        imprimir();
    }//GEN-LAST:event_bGuardar1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bGuardar;
    private javax.swing.JButton bGuardar1;
    /**
     * A raw combo type, so its items and the bound selected index carry no element type.
     */
    private javax.swing.JComboBox cbTipo;
    private javax.swing.JCheckBox chbMon;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lBuscar2;
    private javax.swing.JLabel lBuscar3;
    private javax.swing.JLabel lBuscar5;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfCol;
    private javax.swing.JTextField tfNom;
    /**
     * Holds the generated bindings and, after the constructor, the combo binding for the type
     * list.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
