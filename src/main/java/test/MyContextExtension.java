/*
 * Portable extension that registers a new MyContext when bean discovery ends, so MyScoped beans
 * have a context.
 */
package test;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterBeanDiscovery;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.Extension;

public class MyContextExtension implements Extension {

	public void afterBeanDiscovery(@Observes AfterBeanDiscovery discovery, BeanManager manager) {
		discovery.addContext(new MyContext());
	}
}
