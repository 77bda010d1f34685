/*
 * Registers the PTickets class through LazyElement when the OSGi bundle starts; stop does no
 * cleanup.
 */
package jalralio.setickets;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class TicketsActivator implements BundleActivator {

    @Override
    public void start(BundleContext bc) throws Exception {
        LazyElement.registerService(bc, PTickets.class);
    }

    @Override
    public void stop(BundleContext bc) throws Exception {
    }
    
}
