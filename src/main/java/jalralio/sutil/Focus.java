package jalralio.sutil;

import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Comportamiento de los campos de texto al ganar y perder el foco.
 */
public class Focus {

    /**
     * Selecciona todo el texto del campo, para que lo que se escriba lo reemplace.
     */
    public static void gainFocus(FocusEvent evt) {
        ((JTextComponent) evt.getComponent()).selectAll();
    }

    /**
     * Quita la selección que dejó {@link #gainFocus(FocusEvent)}.
     */
    public static void looseFocus(FocusEvent evt) {
        JTextComponent tc = (JTextComponent) evt.getComponent();
        tc.select(0, 0);
    }
}
