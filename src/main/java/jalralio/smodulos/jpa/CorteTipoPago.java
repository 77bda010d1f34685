package jalralio.smodulos.jpa;

/**
 * Sólo se lee el nombre de esta clase: es la clase de los campos de la banda de Detalle de su tipo
 * de formato.
 */
public class CorteTipoPago {
}
