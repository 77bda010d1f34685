/*
 * Loads the panel through Main.cargarElemento on the event thread. It checks that the panel is a
 * PTickets and that the application framework's action map for it holds exactly these six actions.
 */
package jalralio.setickets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.Arrays;

import javax.swing.ActionMap;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.Test;

import jalralio.selemento.Main;
import jalralio.selemento.PanelElement;

class InicioTest {

    @Test
    void elBundleRegistraElPanelConSusAcciones() throws Exception {
        PanelElement elemento = Ui.edt(Main::cargarElemento);
        assertInstanceOf(PTickets.class, elemento);
        ActionMap acciones = Application.getInstance(Main.class).getContext().getActionMap(elemento);
        Object[] nombres = acciones.keys();
        // The keys are sorted so the check does not depend on the map's order.
        Arrays.sort(nombres);
        assertEquals("[agregar, buscar, clonar, editar, guardar, imprimir]", Arrays.toString(nombres));
    }
}
