/*
 * Persistent field that can be placed in a row. It belongs to one format type and one band, and
 * its id comes from the shared ID_GEN table generator. The named query lists the fields still free
 * for a given format.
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

/**
 * Campo que se puede poner en un renglón, para un tipo de formato y una banda. Con clase vacía es
 * texto fijo; si no, es el nombre de la clase de la que toma su valor.
 */
@Entity
@Table(name = "campo")
@NamedQueries({
    // Fields of the given type and band that no row of format ftiId holds yet, sorted by name.
    // Example: if field 5 sits in a row of format 1000, it is left out for format 1000 but still
    // offered for format 1001.
    @NamedQuery(name = "Campo.findLibresByTipoParte", query = "SELECT c FROM Campo c WHERE c.tipo = :tipo AND c.parte = :parte"
            + " AND NOT EXISTS (SELECT lc FROM LineaCampo lc WHERE lc.campo = c AND lc.linea.formatoTicket.ftiId = :ftiId)"
            + " ORDER BY c.nombre")})
public class Campo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "ID_GEN")
    @Column(name = "cam_id")
    private Integer camId;
    @Column(name = "nombre")
    private String nombre;
    @Column(name = "clase")
    private String clase;
    // Same numbering as FormatoTicket.tipo; CampoController compares the two.
    @Column(name = "tipo")
    private int tipo;
    // Band number: 0 Encabezado, 1 Detalle, 2 Pie, as in Linea.parte.
    @Column(name = "parte")
    private int parte;

    public Campo() {
    }

    public Campo(Integer camId, String nombre, String clase, int tipo, int parte) {
        this.camId = camId;
        this.nombre = nombre;
        this.clase = clase;
        this.tipo = tipo;
        this.parte = parte;
    }

    public Integer getCamId() {
        return camId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getClase() {
        return clase;
    }

    @Override
    public int hashCode() {
        return camId != null ? camId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Campo)) {
            return false;
        }
        Campo other = (Campo) object;
        // Equality goes by id alone; two unsaved fields, both with a null id, count as equal, and
        // both hash to 0.
        return (this.camId == null && other.camId == null) || (this.camId != null && this.camId.equals(other.camId));
    }

}
