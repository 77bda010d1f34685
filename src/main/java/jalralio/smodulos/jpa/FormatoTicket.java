/*
 * Persistent ticket format: the root of its rows, which point to it through Linea.formatoTicket.
 * Its id comes from the table generator declared here, which Campo and Linea also use. The named
 * query lists all formats for FormatoTicketController.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Formato de un ticket: nombre, ancho en columnas, tipo y si se reemplaza la moneda.
 */
@Entity
@Table(name = "formato_ticket")
@NamedQueries({
    // Sorted by name so that lists of formats come out in alphabetical order.
    @NamedQuery(name = "FormatoTicket.findAll", query = "SELECT f FROM FormatoTicket f ORDER BY f.nombre")})
public class FormatoTicket implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Un solo contador para todas las tablas. Empieza en 1000 para que ningún formato creado
     * reciba el id de un formato del sistema (1 a 300).
     */
    @Id
    @TableGenerator(name = "ID_GEN", initialValue = 1000)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "ID_GEN")
    @Column(name = "fti_id")
    private Integer ftiId;
    @Column(name = "nombre")
    private String nombre;
    @Column(name = "columnas")
    private int columnas;
    // Wrapper type, so it can be null; DClonar copies it as it is.
    @Column(name = "reemplazar_moneda")
    private Boolean reemplazarMoneda;
    // Position in Propiedades.getListaTiposTicket(): for example, 0 is "Venta" and 7 is
    // "Cotización". CampoController offers only fields whose tipo matches this value.
    @Column(name = "tipo")
    private int tipo;

    public FormatoTicket() {
    }

    // Pass a null id for a new format; persist then fills it from ID_GEN.
    public FormatoTicket(Integer ftiId, String nombre, int columnas, Boolean reemplazarMoneda, int tipo) {
        this.ftiId = ftiId;
        this.nombre = nombre;
        this.columnas = columnas;
        this.reemplazarMoneda = reemplazarMoneda;
        this.tipo = tipo;
    }

    public Integer getFtiId() {
        return ftiId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getColumnas() {
        return columnas;
    }

    public void setColumnas(int columnas) {
        this.columnas = columnas;
    }

    public Boolean getReemplazarMoneda() {
        return reemplazarMoneda;
    }

    public void setReemplazarMoneda(Boolean reemplazarMoneda) {
        this.reemplazarMoneda = reemplazarMoneda;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    @Override
    public int hashCode() {
        return ftiId != null ? ftiId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FormatoTicket)) {
            return false;
        }
        FormatoTicket other = (FormatoTicket) object;
        // Identity is the id alone: a saved format equals any other instance with the same id, and
        // a format not yet saved equals another unsaved one.
        return (this.ftiId == null && other.ftiId == null) || (this.ftiId != null && this.ftiId.equals(other.ftiId));
    }

}
