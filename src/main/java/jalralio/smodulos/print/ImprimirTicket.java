package jalralio.smodulos.print;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.SwingConstants;

import jalralio.smodulos.controller.LineaCampoController;
import jalralio.smodulos.controller.LineaController;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Linea;
import jalralio.smodulos.jpa.LineaCampo;

/**
 * Imprime tickets como texto en una impresora de javax.print.
 */
public class ImprimirTicket {

    private final LineaController lineaController = new LineaController();
    private final LineaCampoController lineaCampoController = new LineaCampoController();

    public ImprimirTicket(EntityManagerFactory emf) {
        lineaController.setEntityManagerFactory(emf);
        lineaCampoController.setEntityManagerFactory(emf);
    }

    /**
     * Imprime el texto tal cual, como texto plano, las copias pedidas, en la impresora dada. De los
     * demás argumentos esta impresión de texto no lee ninguno.
     */
    public void imprimir(PrintService impresora, boolean abrirCajon, Object documento, boolean reemplazarMoneda,
            Object formatoTicket, boolean textoPlano, boolean vistaPrevia, int tipo, String texto, int copias,
            Object encabezado, Object detalle, Object pie, boolean cortarPapel, Object parametros) {
        try {
            for (int i = 0; i < copias; i++) {
                impresora.createPrintJob().print(new SimpleDoc(texto.getBytes(StandardCharsets.UTF_8),
                        DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
            }
        } catch (PrintException ex) {
            Logger.getLogger(ImprimirTicket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Imprime en la impresora predeterminada un ticket del formato: sus renglones banda por banda
     * (Encabezado, Detalle, Pie) en su orden, con el texto de cada campo en su ancho y alineación.
     */
    public void imprimirTicketPrueba(FormatoTicket formatoTicket) {
        PrintService impresora = PrintServiceLookup.lookupDefaultPrintService();
        StringBuilder sb = new StringBuilder();
        for (int parte = 0; parte < 3; parte++) {
            for (Linea l : lineaController.obtenerLineas(formatoTicket, parte)) {
                sb.append(renglon(lineaCampoController.obtenerCampos(l), l.getSalto()));
            }
        }
        imprimir(impresora, false, null, false, null, true, false, 0, sb.toString(), 1, null, null, null, true, null);
    }

    /**
     * Un renglón: cada campo ocupa su ancho con su alineación. Un campo multilínea que no cabe
     * sigue en las líneas de abajo, en su misma columna, y los demás campos quedan en blanco ahí.
     */
    private String renglon(List<LineaCampo> campos, String salto) {
        StringBuilder sb = new StringBuilder();
        boolean sigue = true;
        for (int n = 0; sigue; n++) {
            sigue = false;
            for (LineaCampo lc : campos) {
                int w = Math.max(lc.getW(), 0);
                String texto = lc.getTexto();
                String pedazo = "";
                if (n == 0 || lc.getMultilinea()) {
                    pedazo = texto.substring(Math.min(n * w, texto.length()), Math.min(n * w + w, texto.length()));
                    sigue |= lc.getMultilinea() && w > 0 && texto.length() > n * w + w;
                }
                sb.append(alinear(pedazo, w, lc.getAlineacion()));
            }
            sb.append(salto);
        }
        return sb.toString();
    }

    private String alinear(String texto, int w, int alineacion) {
        int espacio = w - texto.length();
        int izquierda = alineacion == SwingConstants.RIGHT ? espacio
                : alineacion == SwingConstants.CENTER ? espacio / 2 : 0;
        return " ".repeat(izquierda) + texto + " ".repeat(espacio - izquierda);
    }
}
