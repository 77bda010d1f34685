/*
 * Persistent row of a format: its band, its order within the band, and what ends it.
 * LineaController creates, reorders and deletes rows and reads them through the two named queries.
 * Each LineaCampo row points to one Linea, so deleting a row first deletes its fields.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Renglón de un formato de ticket, en una de sus bandas: 0 Encabezado, 1 Detalle, 2 Pie.
 */
@Entity
@Table(name = "linea")
@NamedQueries({
    // Sorted by band first and then by order, so all Encabezado rows come before Detalle, and
    // Detalle before Pie; DClonar copies in this order.
    @NamedQuery(name = "Linea.findByFtiId", query = "SELECT l FROM Linea l WHERE l.formatoTicket.ftiId = :ftiId ORDER BY l.parte, l.orden"),
    @NamedQuery(name = "Linea.findByFtiIdParte", query = "SELECT l FROM Linea l WHERE l.formatoTicket.ftiId = :ftiId AND l.parte = :parte ORDER BY l.orden")})
public class Linea implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "ID_GEN")
    @Column(name = "lin_id")
    private Integer linId;
    @Column(name = "parte")
    private int parte;
    /**
     * Lo que se escribe al terminar el renglón.
     */
    @Column(name = "salto")
    private String salto;
    // Position of the row inside its band; rows are read sorted on it, and
    // LineaController.cambiarOrden changes it in the store.
    @Column(name = "orden")
    private int orden;
    // Required; LineaController.crear reads only this object's id and puts a reference from its
    // own EntityManager in its place.
    @JoinColumn(name = "fti_id", referencedColumnName = "fti_id")
    @ManyToOne(optional = false)
    private FormatoTicket formatoTicket;

    public Linea() {
    }

    // The format is not set here: setFormatoTicket must be called before crear.
    public Linea(Integer linId, int parte, String salto, int orden) {
        this.linId = linId;
        this.parte = parte;
        this.salto = salto;
        this.orden = orden;
    }

    public Integer getLinId() {
        return linId;
    }

    public int getParte() {
        return parte;
    }

    public String getSalto() {
        return salto;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public FormatoTicket getFormatoTicket() {
        return formatoTicket;
    }

    public void setFormatoTicket(FormatoTicket formatoTicket) {
        this.formatoTicket = formatoTicket;
    }

    @Override
    public int hashCode() {
        return linId != null ? linId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Linea)) {
            return false;
        }
        Linea other = (Linea) object;
        // Equality by id only; unsaved rows with a null id equal each other.
        return (this.linId == null && other.linId == null) || (this.linId != null && this.linId.equals(other.linId));
    }
}
