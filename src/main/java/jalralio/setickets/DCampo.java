package jalralio.setickets;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.controller.CampoController;
import jalralio.smodulos.jpa.Campo;

/**
 * Diálogo para crear un campo de texto fijo para un tipo de formato, en la banda elegida.
 */
public class DCampo extends DNombre {

    private final CampoController campoController;
    private int tipo;

    /**
     * @param emf             no se usa: campoController ya tiene la suya
     * @param campoController da la banda del campo nuevo y se le pide leer otra vez su lista
     */
    public DCampo(Frame parent, boolean modal, EntityManagerFactory emf, CampoController campoController) {
        super(parent, modal, "Nuevo Campo", "Guardar", 'G');
        this.campoController = campoController;
    }

    /**
     * Muestra el diálogo vacío para un campo nuevo del tipo de formato dado.
     */
    public void agregar(int tipo) {
        this.tipo = tipo;
        mostrar("");
    }

    /**
     * Guarda el campo de texto fijo (clase vacía) en la banda del controller y refresca su lista.
     */
    @Override
    public void aceptar() {
        String nombre = tfNom.getText().trim();
        campoController.crear(new Campo(null, nombre, "", tipo, campoController.getParte()));
        campoController.updateListaCampos();
        setVisible(false);
    }
}
