package jalralio.smodulos.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Valores que comparten las pantallas del módulo.
 */
public class Propiedades {

    public static final Propiedades properties = new Propiedades();

    /**
     * Tipos de formato de ticket. La posición en esta lista es el tipo que se guarda en el formato,
     * así que el orden no se cambia.
     */
    private final List<String> listaTiposTicket = Collections.unmodifiableList(Arrays.asList(
            "Venta", "Movimiento de Caja", "Abono de Cliente", "Corte de Caja", "Abrir Cajón",
            "Corte de Caja Extendido", "Abono de Cliente Nuevo", "Cotización", "Facturas CFDI"));

    public List<String> getListaTiposTicket() {
        return listaTiposTicket;
    }
}
