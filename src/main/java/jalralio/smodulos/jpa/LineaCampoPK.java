/*
 * Composite key of LineaCampo, made of a row id and a field id. Equality and hashing use both
 * values.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave de un campo en un renglón: el id del renglón y el del campo.
 */
@Embeddable
public class LineaCampoPK implements Serializable {

    private static final long serialVersionUID = 1L;
    @Column(name = "lin_id")
    private int linId;
    @Column(name = "cam_id")
    private int camId;

    public LineaCampoPK() {
    }

    public LineaCampoPK(int linId, int camId) {
        this.linId = linId;
        this.camId = camId;
    }

    @Override
    public int hashCode() {
        // Example: linId 1000 with camId 5 hashes to 31 * 1000 + 5 = 31005.
        return 31 * linId + camId;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LineaCampoPK)) {
            return false;
        }
        LineaCampoPK other = (LineaCampoPK) object;
        return linId == other.linId && camId == other.camId;
    }
}
