package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

/**
 * Lo común de los controllers: la EntityManagerFactory, las transacciones, las consultas y el
 * aviso de cambios a las vistas enlazadas.
 */
public abstract class Controller {

    protected EntityManagerFactory emf;
    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Ejecuta el trabajo en una transacción propia; si falla se deshace y la excepción sigue.
     */
    protected void transaccion(Consumer<EntityManager> trabajo) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            trabajo.accept(em);
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    /**
     * Resultado de una consulta con nombre; los parámetros van en pares nombre, valor.
     */
    protected <T> List<T> consultar(String consulta, Class<T> clase, Object... parametros) {
        EntityManager em = emf.createEntityManager();
        try {
            TypedQuery<T> q = em.createNamedQuery(consulta, clase);
            for (int i = 0; i < parametros.length; i += 2) {
                q.setParameter((String) parametros[i], parametros[i + 1]);
            }
            return q.getResultList();
        } finally {
            em.close();
        }
    }
}
