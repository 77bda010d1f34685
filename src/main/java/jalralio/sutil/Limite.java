package jalralio.sutil;

import java.awt.event.KeyEvent;

/**
 * Limita lo que se puede escribir en un campo de texto.
 */
public class Limite {

    /**
     * Para usarse en keyTyped: el campo sólo acepta dígitos.
     */
    public static void limitar(KeyEvent evt) {
        if (!Character.isDigit(evt.getKeyChar())) {
            evt.consume();
        }
    }
}
