package jalralio.setickets;

import jalralio.smodulos.jpa.FormatoTicket;

/**
 * Para que una clase pueda ser notificada de seleccionar un nuevo formato de ticket
 *
 */
public interface IFormatoTicket {
    /**
     * Set formato seleccionado.
     * @param formatoTicket el formato seleccionado
     */
    public void setFormatoTicket(FormatoTicket formatoTicket);
    
    /**
     * Get formato seleccionado.
     * @return el formato seleccionado
     */
    public FormatoTicket getFormatoTicket();
}
