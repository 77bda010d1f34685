package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import jalralio.smodulos.jpa.Campo;
import jalralio.smodulos.jpa.FormatoTicket;

/**
 * La lista de campos que se pueden poner en la banda elegida del formato abierto.
 */
public class CampoController extends Controller {

    private FormatoTicket formatoTicket;
    private int parte;
    public static final String PROP_PARTE = "parte";
    private List<Campo> listaCampos = new ArrayList<>();
    public static final String PROP_LISTACAMPOS = "listaCampos";

    public void setFormatoTicket(FormatoTicket formatoTicket) {
        this.formatoTicket = formatoTicket;
        updateListaCampos();
    }

    public int getParte() {
        return parte;
    }

    /**
     * El combo de bandas llama dos veces por cada cambio (al quitar y al poner la selección); la
     * lista sólo se lee de nuevo cuando la banda cambia.
     */
    public void setParte(int parte) {
        int oldParte = this.parte;
        if (parte == oldParte) {
            return;
        }
        this.parte = parte;
        changeSupport.firePropertyChange(PROP_PARTE, oldParte, parte);
        updateListaCampos();
    }

    public List<Campo> getListaCampos() {
        return listaCampos;
    }

    /**
     * Guarda un campo nuevo; el id generado queda en el mismo objeto.
     */
    public void crear(Campo campo) {
        transaccion(em -> em.persist(campo));
    }

    /**
     * Lee de nuevo los campos del tipo del formato y de la banda en parte que ningún renglón del
     * formato tiene todavía; sin formato, ninguno.
     */
    public void updateListaCampos() {
        List<Campo> oldListaCampos = listaCampos;
        listaCampos = formatoTicket == null ? new ArrayList<>()
                : consultar("Campo.findLibresByTipoParte", Campo.class, "tipo", formatoTicket.getTipo(), "parte", parte,
                        "ftiId", formatoTicket.getFtiId());
        changeSupport.firePropertyChange(PROP_LISTACAMPOS, oldListaCampos, listaCampos);
    }
}
