/*
 * Tests the ticket-format panel against a fresh database from Prueba. Each test stores formats,
 * rows and fields through the controllers and loads them with cargar. It then drives the panel's
 * actions, menus and dialogs and reads the result back in two ways: from the screen with pantalla
 * and lista, and from the database with guardados and the controllers. The helpers below find
 * widgets by their type or their visible text, because many of them have no component name.
 */
package jalralio.setickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;
import jalralio.smodulos.print.ImpresoraPrueba;

/**
 * The panel: loading, printing, cloning, saving, rows and fields.
 */
class PTicketsTest extends Prueba {

    /**
     * The message expected when a row is added to a built-in format.
     */
    private static final String BLOQUEADO = "No es posible editar este Formato Predeterminado por el sistema\n"
            + "si desea hacer alguna modificación haga un clon y modifique este.";

    /**
     * Shows the row's popup before reading its items, as the enabled-state check further down also
     * does. It then hides the popup and clicks the item in a posted task, because some items open
     * a confirmation that the test must answer.
     */
    private void menu(MiPanel fila, String texto) throws Exception {
        JPopupMenu pop = Ui.edt(fila::getComponentPopupMenu);
        JMenuItem item = Ui.edt(() -> {
            pop.show(fila, 0, 0);
            return Ui.todos(pop, JMenuItem.class).stream().filter(i -> i.getText().equals(texto)).findFirst().get();
        });
        Ui.later(() -> {
            pop.setVisible(false);
            item.doClick();
        });
    }

    /**
     * Selects a band in the combo whose first item is "Encabezado". Index 0 is that header band;
     * these tests use 1 for the detail rows and 2 for the footer rows, in the order the screen
     * shows them.
     */
    private void banda(int parte) throws Exception {
        Ui.edt(() -> Ui.todos(p, JComboBox.class).stream().filter(c -> "Encabezado".equals(c.getItemAt(0))).findFirst().get()
                .setSelectedIndex(parte));
    }

    /**
     * The texts in the panel's first JList, which is the list of fields that can be placed.
     */
    private List<String> lista() throws Exception {
        JList<?> l = Ui.edt(() -> Ui.todos(p, JList.class).get(0));
        return Ui.edt(() -> java.util.stream.IntStream.range(0, l.getModel().getSize())
                .mapToObj(i -> String.valueOf(l.getModel().getElementAt(i))).collect(Collectors.toList()));
    }

    /** Drops a field on a row as MiPanel.drop does and answers the width dialog. */
    private void soltar(int fila, Campo c, String ancho) throws Exception {
        MiPanel mp = fila(fila);
        // Posted, because agregarCampo opens the modal width dialog that is answered below.
        Ui.later(() -> p.agregarCampo(mp, c));
        DColumnas d = Ui.ventana(DColumnas.class);
        // A null width cancels the dialog with Escape instead of accepting it.
        if (ancho == null) {
            Ui.edt(() -> d.getRootPane().getActionForKeyStroke(javax.swing.KeyStroke.getKeyStroke("ESCAPE"))
                    .actionPerformed(new java.awt.event.ActionEvent(d, 0, "")));
        } else {
            Ui.edt(() -> {
                ((JTextField) Ui.componente(d, "tfCol")).setText(ancho);
                ((JButton) Ui.componente(d, "bAceptar")).doClick();
            });
        }
        Ui.esperar(() -> !d.isShowing());
    }

    @Test
    void buscarListaLosFormatosYEnterCargaElElegido() throws Exception {
        // Beta's rows are created footer, header, detail, so the expected screen order header,
        // detail, footer shows that rows are laid out by band and not by creation.
        formato(null, "Alfa", 30, 0);
        FormatoTicket beta = formato(null, "Beta", 30, 0);
        Campo c = campo("T", "", 0, 0);
        poner(renglon(beta, 2, 0), c, 10, "pie", 0);
        poner(renglon(beta, 0, 0), c, 10, "enc", 0);
        poner(renglon(beta, 1, 0), c, 10, "det", 0);
        Ui.later(p::buscar);
        DSelTicket d = Ui.ventana(DSelTicket.class);
        JTable t = Ui.componente(d, "tFormatos");
        assertEquals(List.of("Alfa", "Beta"), Ui.edt(() -> List.of(t.getValueAt(0, 0), t.getValueAt(1, 0))));
        Ui.edt(() -> {
            t.setRowSelectionInterval(1, 1);
            // Enter is fed straight to the table's key listeners, with row 1 (Beta) selected.
            for (KeyListener kl : t.getKeyListeners()) {
                kl.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            }
        });
        Ui.esperar(() -> p.getFormatoTicket() != null);
        assertEquals("Beta", p.getFormatoTicket().getNombre());
        assertEquals(List.of(List.of("enc"), List.of("det"), List.of("pie")), pantalla());
    }

    @Test
    void imprimirMandaCadaRenglonConSusCamposAjustados() throws Exception {
        // Worked print at 20 columns. "Hola" centred in 10 gets 3 spaces on each side. "X"
        // right-aligned in 10 gets 9 spaces before it, which gives "   Hola" followed by 12 spaces
        // and X. The multiline 16-letter text at width 6 wraps into "abcdef", "ghijkl" and "mnop"
        // padded to 6. Only its first line carries the right-aligned "Z" in 4; the other lines get
        // 4 blanks. The footer's 10 digits at width 5 are cut to "12345", since that field is not
        // multiline.
        FormatoTicket ft = formato(null, "Ticket", 20, 0);
        Campo c = campo("T", "", 0, 0);
        Campo c2 = campo("U", "", 0, 0);
        Linea pie = renglon(ft, 2, 0);
        poner(pie, c, 5, "1234567890", 0);
        Linea enc = renglon(ft, 0, 0);
        LineaCampo hola = poner(enc, c, 10, "Hola", 0);
        hola.setAlineacion(SwingConstants.CENTER);
        // poner stores LEFT, so the new alignment has to be written back through the controller.
        campos.editar(hola);
        LineaCampo x = poner(enc, c2, 10, "X", 1);
        x.setAlineacion(SwingConstants.RIGHT);
        campos.editar(x);
        Linea det = renglon(ft, 1, 0);
        LineaCampo largo = poner(det, c, 6, "abcdefghijklmnop", 0);
        largo.setMultilinea(true);
        campos.editar(largo);
        LineaCampo z = poner(det, c2, 4, "Z", 1);
        z.setAlineacion(SwingConstants.RIGHT);
        campos.editar(z);
        cargar(ft);
        ImpresoraPrueba.IMPRESOS.clear();
        Ui.edt(p::imprimir);
        // All rows go out as one job, in band order, each ended by the row's "\n".
        assertEquals(List.of("   Hola            X\nabcdef   Z\nghijkl    \nmnop      \n12345\n"), ImpresoraPrueba.IMPRESOS);
    }

    @Test
    void clonarCopiaFormatoRenglonesYCamposYElClonSeEdita() throws Exception {
        // A fixed id marks this as a built-in format, which can still be cloned, with type 3 and
        // two rows in different bands.
        FormatoTicket sistema = formato(5, "Sistema", 32, 3);
        Campo c = campo("T", "", 3, 0);
        Linea l = renglon(sistema, 0, 0);
        poner(l, c, 12, "uno", 0);
        poner(l, campo("U", "", 3, 0), 20, "dos", 1);
        poner(renglon(sistema, 2, 0), c, 32, "tres", 0);
        cargar(sistema);
        Ui.later(p::clonar);
        DClonar d = Ui.ventana(DClonar.class);
        Ui.edt(() -> {
            ((JTextField) Ui.componente(d, "tfNom")).setText("Mío");
            ((JButton) Ui.componente(d, "bAceptar")).doClick();
        });
        // The clone is read right after the accept click, so cloning finishes within that click.
        FormatoTicket clon = p.getFormatoTicket();
        assertEquals("Mío", clon.getNombre());
        assertNotEquals(sistema.getFtiId(), clon.getFtiId());
        assertEquals(32, clon.getColumnas());
        assertEquals(3, clon.getTipo());
        assertEquals(List.of(List.of("uno", "dos"), List.of("tres")), pantalla());
        List<Linea> renglones = lineas.obtenerLineas(clon);
        assertEquals(List.of("uno:12", "dos:20"), guardados(renglones.get(0)));

        // Changing and saving the clone must not touch the source row l, which shows the clone got
        // its own rows and fields.
        MiTextField uno = campoEnPantalla(0, 0);
        Ui.edt(() -> uno.setText("cambiado"));
        Ui.later(p::guardar);
        assertEquals("El formato ha sido guardado", Ui.mensaje());
        assertEquals(List.of("cambiado:12", "dos:20"), guardados(renglones.get(0)));
        assertEquals(List.of("uno:12", "dos:20"), guardados(l));
        // Unlike a built-in format, the clone opens the edit dialog.
        Ui.later(p::editar);
        Ui.ventana(DTicket.class);
    }

    @Test
    void guardarCopiaTextoAlineacionYMultilinea() throws Exception {
        // With no format loaded, saving only shows a message.
        Ui.later(p::guardar);
        assertEquals("Debes seleccionar un formato de ticket para guardarlo.", Ui.mensaje());
        FormatoTicket ft = formato(null, "Guardar", 30, 0);
        Linea l = renglon(ft, 1, 0);
        poner(l, campo("T", "", 0, 1), 15, "antes", 0);
        cargar(ft);
        MiTextField mt = campoEnPantalla(0, 0);
        Ui.edt(() -> {
            mt.setText("después");
            // Item 1 of the alignment list is stored as CENTER and shows as "CENTRADO" after
            // reloading.
            mt.setAlineacion(p.getListaAlin().get(1));
            mt.setMultilinea(true);
        });
        Ui.later(p::guardar);
        assertEquals("El formato ha sido guardado", Ui.mensaje());
        LineaCampo lc = campos.obtenerCampos(l).get(0);
        assertEquals("después", lc.getTexto());
        assertEquals(SwingConstants.CENTER, lc.getAlineacion());
        assertTrue(lc.getMultilinea());

        cargar(formatos.find(ft.getFtiId()));
        assertEquals("CENTRADO", Ui.edt(() -> campoEnPantalla(0, 0).getAlineacion().toString()));
        // Id 2 is another built-in format, which saving refuses.
        cargar(formato(2, "Sistema", 30, 0));
        Ui.later(p::guardar);
        assertEquals("Este formato no se puede guardar, haga un clon y edite este", Ui.mensaje());
    }

    @Test
    void agregarRenglonVaALaBandaDelCombo() throws Exception {
        // Rows go to the band chosen in the combo: two to the footer (orders 0 and 1) and one to
        // the detail band. Own-format clicks run with Ui.edt because no dialog appears; the
        // built-in case is posted because a message does.
        FormatoTicket ft = formato(null, "Renglones", 30, 0);
        cargar(ft);
        JButton agregar = Ui.edt(() -> Ui.todos(p, JButton.class).stream()
                .filter(b -> "Agregar Renglón".equals(b.getText())).findFirst().get());
        banda(2);
        Ui.edt(() -> agregar.doClick());
        Ui.edt(() -> agregar.doClick());
        banda(1);
        Ui.edt(() -> agregar.doClick());
        assertEquals(List.of(0, 1), lineas.obtenerLineas(ft, 2).stream().map(Linea::getOrden).collect(Collectors.toList()));
        assertEquals(1, lineas.obtenerLineas(ft, 1).size());
        assertEquals(0, lineas.obtenerLineas(ft, 0).size());
        assertEquals(3, pantalla().size());

        cargar(formato(300, "Sistema", 30, 0));
        Ui.later(agregar::doClick);
        assertEquals(BLOQUEADO, Ui.mensaje());
    }

    @Test
    void elMenuDelRenglonSubeBajaYRemueve() throws Exception {
        // Rows a, b, c at orders 0 to 2. Moving c up gives a, c, b; moving the top row down then
        // gives c, a, b. Reloading from the database shows the order was stored.
        FormatoTicket ft = formato(null, "Orden", 30, 0);
        Campo c = campo("T", "", 0, 0);
        Linea a = renglon(ft, 0, 0);
        poner(a, c, 5, "a", 0);
        poner(renglon(ft, 0, 1), c, 5, "b", 0);
        poner(renglon(ft, 0, 2), c, 5, "c", 0);
        cargar(ft);
        menu(fila(2), "Mover Renglón Arriba");
        Ui.esperar(() -> "c".equals(campoEnPantalla(1, 0).getText()));
        menu(fila(0), "Mover Renglón Abajo");
        Ui.esperar(() -> "c".equals(campoEnPantalla(0, 0).getText()));
        cargar(formatos.find(ft.getFtiId()));
        assertEquals(List.of(List.of("c"), List.of("a"), List.of("b")), pantalla());
        JPopupMenu pop = Ui.edt(() -> fila(0).getComponentPopupMenu());
        // On the top row, the first two menu items are expected to be up disabled and down
        // enabled.
        assertEquals(List.of(false, true), Ui.edt(() -> {
            pop.show(fila(0), 0, 0);
            List<Boolean> activos = Ui.todos(pop, JMenuItem.class).stream().limit(2).map(JMenuItem::isEnabled).collect(Collectors.toList());
            pop.setVisible(false);
            return activos;
        }));

        // Answering NO keeps all three rows. YES removes row 1 ("a"), renumbers the remaining
        // orders to 0 and 1, and deletes a's stored fields.
        menu(fila(1), "Remover Renglón");
        assertEquals("Estás seguro de remover el renglón?", Ui.mensaje(JOptionPane.NO_OPTION));
        assertEquals(3, pantalla().size());
        menu(fila(1), "Remover Renglón");
        Ui.mensaje(JOptionPane.YES_OPTION);
        Ui.esperar(() -> pantalla().size() == 2);
        assertEquals(List.of(0, 1), lineas.obtenerLineas(ft, 0).stream().map(Linea::getOrden).collect(Collectors.toList()));
        assertTrue(campos.obtenerCampos(a).isEmpty());
        cargar(formatos.find(ft.getFtiId()));
        assertEquals(List.of(List.of("c"), List.of("b")), pantalla());
    }

    @Test
    void laListaDeCamposEsDelTipoYLaBandaYNuevoCampoLaCrece() throws Exception {
        // Fields are created with a type and a band. The format has type 3, so "Ajeno" (type 4)
        // never appears. In band 0 only "Logo" shows, and in band 1 only "Total". A field made
        // from the list's popup goes into the band that is selected.
        campo("Total", "", 3, 1);
        campo("Logo", "", 3, 0);
        campo("Ajeno", "", 4, 1);
        cargar(formato(null, "Corte", 30, 3));
        assertEquals(List.of("Logo"), lista());
        banda(1);
        assertEquals(List.of("Total"), lista());
        JList<?> l = Ui.edt(() -> Ui.todos(p, JList.class).get(0));
        JMenuItem nuevo = Ui.edt(() -> (JMenuItem) l.getComponentPopupMenu().getComponent(0));
        Ui.later(nuevo::doClick);
        DCampo d = Ui.ventana(DCampo.class);
        Ui.edt(() -> {
            ((JTextField) Ui.componente(d, "tfNom")).setText("Gracias");
            ((JButton) Ui.componente(d, "bAceptar")).doClick();
        });
        assertEquals(List.of("Gracias", "Total"), lista());
        banda(0);
        assertEquals(List.of("Logo"), lista());
    }

    @Test
    void soltarUnCampoPideSuAnchoYLoGuarda() throws Exception {
        FormatoTicket ft = formato(null, "Soltar", 30, 0);
        Linea l = renglon(ft, 0, 0);
        cargar(ft);
        Campo c = campo("Texto", "", 0, 0);
        // The field was created after the format was loaded, so the list is refreshed before it
        // can be selected.
        Ui.edt(p.getCampoController()::updateListaCampos);
        Ui.edt(() -> Ui.todos(p, JList.class).get(0).setSelectedIndex(0));
        assertEquals(c, p.getCampoSel());
        soltar(0, p.getCampoSel(), "12");
        assertEquals(List.of(List.of("Texto")), pantalla());
        assertEquals(12, Ui.edt(() -> campoEnPantalla(0, 0).getColumns()));
        assertEquals(List.of("Texto:12"), guardados(l));
        // Once placed on a row, the field leaves the list.
        assertEquals(List.of(), lista());
    }

    @Test
    void soltarRespetaBandasEspacioYAncho() throws Exception {
        // Band rules are checked before any width is asked: Precio (band 1, class DetalleV) is
        // refused in the header, and Folio (band 0) is refused in the detail band. Then the width
        // rules: Escape adds nothing, 0 is refused, and 31 exceeds the 30 free columns.
        FormatoTicket ft = formato(null, "Reglas", 30, 0);
        Linea enc = renglon(ft, 0, 0);
        Linea det = renglon(ft, 1, 0);
        Campo texto = campo("Texto", "", 0, 0);
        Campo precio = campo("Precio", DetalleV.class.getName(), 0, 1);
        Campo folio = campo("Folio", "jalralio.smodulos.jpa.Venta", 0, 0);
        cargar(ft);
        Ui.later(() -> p.agregarCampo(fila(0), precio));
        assertEquals("Este campo no lo puedes agregar a esta banda", Ui.mensaje());
        Ui.later(() -> p.agregarCampo(fila(1), folio));
        assertEquals("Este campo no lo puedes agregar a esta banda de Detalle", Ui.mensaje());
        soltar(0, texto, null);
        soltar(0, texto, "0");
        assertEquals("El número de columnas debe ser mayor a 0", Ui.mensaje());
        soltar(0, texto, "31");
        assertEquals("El número de columnas sobrepasa el espacio restante", Ui.mensaje());
        assertTrue(guardados(enc).isEmpty());
        // Precio at 30 fills the detail row. Its text becomes the "$P{Precio}" placeholder, which
        // cannot be edited, and a further drop is refused before any width is asked.
        soltar(1, precio, "30");
        assertEquals("$P{Precio}", Ui.edt(() -> campoEnPantalla(1, 0).getText()));
        assertFalse(Ui.edt(() -> campoEnPantalla(1, 0).isEditable()));
        Ui.later(() -> p.agregarCampo(fila(1), texto));
        assertEquals("No hay espacio suficiente para agregar un campo", Ui.mensaje());
        assertEquals(List.of("$P{Precio}:30"), guardados(det));
    }

    @Test
    void laBarraDelCampoMueveCambiaAnchoAlineacionYBorra() throws Exception {
        // Two 10-wide fields a and b with b selected. Each move is written to the database at
        // once, and the final two movDer calls bring the order back to a, b.
        FormatoTicket ft = formato(null, "Barra", 30, 0);
        Linea l = renglon(ft, 0, 0);
        poner(l, campo("A", "", 0, 0), 10, "a", 0);
        poner(l, campo("B", "", 0, 0), 10, "b", 1);
        cargar(ft);
        MiTextField b = campoEnPantalla(0, 1);
        Ui.edt(() -> p.setMiCampoSeleccionado(b));
        Ui.edt(() -> p.movIzq());
        assertEquals(List.of(List.of("b", "a")), pantalla());
        assertEquals(List.of("b:10", "a:10"), guardados(l));
        Ui.edt(() -> p.movIzq());
        Ui.edt(() -> p.movDer());
        Ui.edt(() -> p.movDer());
        assertEquals(List.of("a:10", "b:10"), guardados(l));

        // With a at 10 in 30 columns, b can be at most 20, so 21 leaves b at 10. Width, alignment
        // item 2 (RIGHT) and multiline change the field on screen, and they reach the database
        // only through guardar.
        JTextField ancho = Ui.privado(p, "tfAncho");
        Ui.edt(() -> {
            ancho.setText("21");
            ancho.postActionEvent();
        });
        assertEquals(10, Ui.edt(b::getColumns));
        Ui.edt(() -> {
            ancho.setText("20");
            ancho.postActionEvent();
            ((JComboBox<?>) Ui.privado(p, "cbAlin")).setSelectedIndex(2);
            ((javax.swing.JCheckBox) Ui.privado(p, "chbMulLin")).doClick();
        });
        assertEquals(20, Ui.edt(b::getColumns));
        assertEquals(SwingConstants.RIGHT, Ui.edt(b::getHorizontalAlignment));
        assertTrue(Ui.edt(b::isMultilinea));
        Ui.later(p::guardar);
        Ui.mensaje();
        LineaCampo guardado = campos.obtenerCampos(l).get(1);
        assertEquals(List.of(20, SwingConstants.RIGHT, true), List.of(guardado.getW(), guardado.getAlineacion(), guardado.getMultilinea()));

        // Deleting b removes it from the screen and from the stored row, and returns "B" to the
        // field list.
        Ui.later(p::eliminarCampo);
        assertEquals("Estás seguro de eliminar el campo seleccionado?", Ui.mensaje(JOptionPane.YES_OPTION));
        Ui.esperar(() -> p.getMiCampoSeleccionado() == null);
        assertEquals(List.of(List.of("a")), pantalla());
        assertEquals(List.of("a:10"), guardados(l));
        assertEquals(List.of("B"), lista());

        // Loading another format must clear the selection left by the old one.
        Ui.edt(() -> p.setMiCampoSeleccionado(campoEnPantalla(0, 0)));
        cargar(formato(null, "Otro", 30, 0));
        assertEquals(null, p.getMiCampoSeleccionado(), "loading another format leaves no field of the old one selected");
    }
}
