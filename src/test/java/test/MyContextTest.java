/*
 * Checks, under Weld SE, that MyScoped beans resolve to one shared instance, including through a
 * producer declared on that bean. It also checks that resetting MyContext runs @PreDestroy on the
 * instance and on its dependent Part.
 */
package test;

import static java.lang.annotation.RetentionPolicy.RUNTIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Retention;

import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.Stereotype;
import javax.inject.Inject;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;

public class MyContextTest {

	@Dependent
	public static class Part {
		static int destroyed;

		@PreDestroy
		void destroy() {
			destroyed++;
		}
	}

	@Stereotype
	@MyScoped
	@Retention(RUNTIME)
	public @interface Shared {
	}

	@MyScoped
	public static class Counter {
		static boolean destroyed;
		@Inject
		Part part;
		int count;

		public int next() {
			return ++count;
		}

		@Produces
		@Shared
		Runnable task() {
			// The method reference is bound to this Counter instance, so running the produced task
			// advances the shared count.
			return this::next;
		}

		@PreDestroy
		void destroy() {
			destroyed = true;
		}
	}

	@Test
	public void sharesOneInstancePerBeanClass() {
		try (WeldContainer container = new Weld().initialize()) {
			container.select(Counter.class).get().next();
			// The second call returns 2 only if both lookups reach the same instance.
			assertEquals(2, container.select(Counter.class).get().next());
			// The third increment, made through the produced Runnable, is why the next call
			// expects 4.
			container.select(Runnable.class).get().run();
			assertEquals(4, container.select(Counter.class).get().next());
		}
	}

	@Test
	public void resetGivesFreshInstancesAndDestroysTheirParts() {
		try (WeldContainer container = new Weld().initialize()) {
			Counter counter = container.select(Counter.class).get();
			counter.next();
			// The counter is static and kept across tests, so it is cleared before counting
			// destructions.
			Part.destroyed = 0;
			((MyContext) container.getBeanManager().getContext(MyScoped.class)).reset();
			assertEquals(1, Part.destroyed);
			assertTrue(Counter.destroyed);
			// This expects 1 because the held reference now reaches a fresh Counter with count 0.
			assertEquals(1, counter.next());
		}
	}
}
