package jalralio.setickets;

/**
 * Una alineación horizontal para los campos: el nombre que muestra el combo y su valor de
 * SwingConstants (LEFT, CENTER o RIGHT).
 */
public class Alineacion {

    private final String nombre;
    private final int valor;

    public Alineacion(String nombre, int valor) {
        this.nombre = nombre;
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
