/*
 * Persistent link between a row and a field, with the layout that field gets in that row. The
 * embedded key holds both ids, and the two relations to Linea and Campo are read-only views of the
 * same columns. ImprimirTicket uses texto, w, alineacion, orden and multilinea to lay out each
 * printed line.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Un campo puesto en un renglón: su ancho en columnas, alineación, texto, orden en el renglón y
 * si sigue en más líneas cuando no cabe.
 */
@Entity
@Table(name = "linea_campo")
@NamedQueries({
    // Fields of a row sorted by their order, which is the left-to-right order used when printing.
    @NamedQuery(name = "LineaCampo.findByLinId", query = "SELECT l FROM LineaCampo l WHERE l.linea.linId = :linId ORDER BY l.orden"),
    @NamedQuery(name = "LineaCampo.deleteByLinId", query = "DELETE FROM LineaCampo l WHERE l.linea.linId = :linId")})
public class LineaCampo implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is the pair of row and field ids, so a field can sit in a given row only once.
    @EmbeddedId
    protected LineaCampoPK lineaCampoPK;
    /**
     * Alineación horizontal de SwingConstants: LEFT, CENTER o RIGHT.
     */
    @Column(name = "alineacion")
    private int alineacion;
    // Printed text; ImprimirTicket cuts it into pieces w characters long.
    @Column(name = "texto")
    private String texto;
    // Width in columns. Example with multilinea true, w 5 and texto "abcdefgh": the first line
    // prints "abcde" and the next prints "fgh" padded to 5.
    @Column(name = "w")
    private int w;
    @Column(name = "orden")
    private int orden;
    @Column(name = "multilinea")
    private Boolean multilinea = false;
    // Not insertable or updatable: the lin_id column is written from the embedded key, so changing
    // this relation does not change the stored key.
    @JoinColumn(name = "lin_id", referencedColumnName = "lin_id", insertable = false, updatable = false)
    @ManyToOne(optional = false)
    private Linea linea;
    // Same as linea: cam_id is written only through the key.
    @JoinColumn(name = "cam_id", referencedColumnName = "cam_id", insertable = false, updatable = false)
    @ManyToOne(optional = false)
    private Campo campo;

    public LineaCampo() {
    }

    public LineaCampo(LineaCampoPK lineaCampoPK) {
        this.lineaCampoPK = lineaCampoPK;
    }

    public LineaCampoPK getLineaCampoPK() {
        return lineaCampoPK;
    }

    public int getAlineacion() {
        return alineacion;
    }

    public void setAlineacion(int alineacion) {
        this.alineacion = alineacion;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public Boolean getMultilinea() {
        return multilinea;
    }

    public void setMultilinea(Boolean multilinea) {
        this.multilinea = multilinea;
    }

    public Linea getLinea() {
        return linea;
    }

    public void setLinea(Linea linea) {
        this.linea = linea;
    }

    public Campo getCampo() {
        return campo;
    }

    public void setCampo(Campo campo) {
        this.campo = campo;
    }

    @Override
    public int hashCode() {
        return lineaCampoPK != null ? lineaCampoPK.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LineaCampo)) {
            return false;
        }
        LineaCampo other = (LineaCampo) object;
        // Equality goes by key alone, like the other entities.
        return (this.lineaCampoPK == null && other.lineaCampoPK == null) || (this.lineaCampoPK != null && this.lineaCampoPK.equals(other.lineaCampoPK));
    }
}
