/*
 * Stand-in for the host program that loads this plug-in: registers a panel in the OSGi service
 * registry, to be created only when the host asks for it.
 */
package jalralio.selemento;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

public class LazyElement implements ServiceFactory<PanelElement> {

    private final Class<? extends PanelElement> clase;

    private LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static ServiceRegistration<?> registerService(BundleContext bc, Class<? extends PanelElement> clase) {
        return bc.registerService(PanelElement.class.getName(), new LazyElement(clase), null);
    }

    @Override
    public PanelElement getService(Bundle bundle, ServiceRegistration<PanelElement> registration) {
        try {
            return clase.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void ungetService(Bundle bundle, ServiceRegistration<PanelElement> registration, PanelElement service) {
    }
}
