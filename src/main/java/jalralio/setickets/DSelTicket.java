package jalralio.setickets;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.beansbinding.BindingGroup;

import jalralio.smodulos.controller.FormatoTicketController;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.sutil.Dialogo;

/**
 * Muestra un diálogo con la lista de formatos de ticket disponibles
 * para que el usuario seleccione uno.
 */
public class DSelTicket extends javax.swing.JDialog {
    private EntityManagerFactory emf;

    private FormatoTicketController formatoTicketController = new FormatoTicketController();

    private FormatoTicket formatoTicket;
    
    /**
     * This tracks the highlighted row through the selectedElement binding and changes with every
     * selection. It is not the confirmed choice, which is formatoTicket.
     */
    private FormatoTicket formatoTicketSel;
    public static final String PROP_FORMATOTICKETSEL = "formatoTicketSel";

    private JScrollPane jScrollPane1;
    private JPanel pCont;
    private JTable tFormatos;
    private BindingGroup bindingGroup;

    /** Crea nueva forma DSelTicket */
    private DSelTicket(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
      super(parent, modal);
      Dialogo.addEscapeListener(this);   

      initComponents();

      // This must follow initComponents, which sets the table font, so the header uses the same
      // bold font.
      tFormatos.getTableHeader().setFont(tFormatos.getFont());

      // Enter no debe mover la selección a la siguiente fila
      tFormatos.getActionMap().put("selectNextRowCell",
              new AbstractAction(){
                  // The empty action keeps the highlighted row unchanged, so formatoTicketSel
                  // still matches the row the user confirmed.
                  public void actionPerformed(ActionEvent e) {}
              });
    
      this.emf = emf;
      // The bindings are already bound by now. They only read the controller list once abrir loads
      // it.
      createControllers(this.emf);
    }

    public FormatoTicket getFormatoTicketSel() {
      return formatoTicketSel;
    }

    public void setFormatoTicketSel(FormatoTicket formatoTicketSel) {
      Object oldFormatoTicketSel = this.formatoTicketSel;
      this.formatoTicketSel = formatoTicketSel;
      // The READ_WRITE binding on "${formatoTicketSel}" only sees changes through this event, so
      // the constant must keep matching the property name.
      firePropertyChange(PROP_FORMATOTICKETSEL, oldFormatoTicketSel, formatoTicketSel);
    }

    public FormatoTicketController getFormatoTicketController() {
        return formatoTicketController;
    }

    private void createControllers(EntityManagerFactory emf){
        formatoTicketController.setEntityManagerFactory(emf);
    }

    /**
     * Crea un objeto {@link #DSelTicket(java.awt.Frame, boolean, javax.persistence.EntityManagerFactory) }
     * lo muestra y devuelve el {@link FormatoTicket} si el usuario selecciona uno
     * (doble clic o Enter), de lo contrario devuelve null.
     * @param parent Es el objeto que contendrá al cuadro de diálogo
     * @param modal false no bloquea al resto de la aplicación, true bloquea
     * @param emf Es necesario para crear sus controllers
     */
    public static FormatoTicket abrir(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
      DSelTicket dSTic = new DSelTicket(parent, modal, emf);
      // The emf is set before this call because the controller needs it to load the list that the
      // table binding reads. The table has rows only after this loads.
      dSTic.formatoTicketController.updateListaTickets();
      dSTic.tFormatos.requestFocus();
      // An empty list leaves no row to select. Selecting row 0 pushes the first format into
      // formatoTicketSel, so Enter works at once.
      if(dSTic.tFormatos.getRowCount() > 0) {
        dSTic.tFormatos.getSelectionModel().setSelectionInterval(0, 0);
      }
      dSTic.setLocationRelativeTo(parent);
      dSTic.setVisible(true);

      // Only this field is returned, and seleccionar sets it only on confirmation. Closing the
      // dialog leaves it null. Only a modal dialog blocks in setVisible, so with modal false this
      // returns before any choice is made.
      return dSTic.formatoTicket;
    }

    public void seleccionar(){
      if(formatoTicketSel == null){
        JOptionPane.showMessageDialog(this,
                "Debes seleccionar un formato de la lista",
                "Mensaje",
                JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // The guard above rejects a null selection, so a confirmed result is never null.
      // dispose() releases the modal wait in abrir and the dialog's window, which abrir does not
      // reuse.
      formatoTicket = formatoTicketSel;
      dispose();
    }
   
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        pCont = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tFormatos = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Seleccionar Formato");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tFormatos.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tFormatos.setName("tFormatos"); // NOI18N
        // Single selection matches the selectedElement binding, which holds one element.
        tFormatos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tFormatos.getTableHeader().setReorderingAllowed(false);

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${formatoTicketController.listaTickets}");
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tFormatos);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${nombre}"));
        columnBinding.setColumnName("Nombre");
        columnBinding.setColumnClass(String.class);
        // The cell is not editable, so a double-click reaches the selection handler instead of
        // starting an edit.
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${formatoTicketSel}"), tFormatos, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tFormatos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tFormatosMouseClicked(evt);
            }
        });
        tFormatos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tFormatosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tFormatos);

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pContLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tFormatosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tFormatosKeyPressed
      // Enter with no selected row does nothing, so the message in seleccionar is not shown.
      if(evt.getKeyCode() == KeyEvent.VK_ENTER && tFormatos.getSelectedRow() != -1){
        seleccionar();
      }
    }//GEN-LAST:event_tFormatosKeyPressed

    private void tFormatosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tFormatosMouseClicked
      // Only a double-click confirms. A single click just moves the selection.
      if(evt.getClickCount() == 2 && tFormatos.getSelectedRow() != -1){
        seleccionar();
      }
    }//GEN-LAST:event_tFormatosMouseClicked
        
}
