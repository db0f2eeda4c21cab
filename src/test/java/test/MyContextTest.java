package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Typed;
import javax.inject.Inject;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;

public class MyContextTest {

	@Dependent
	public static class Part {
		static boolean destroyed;

		@PreDestroy
		void destroy() {
			destroyed = true;
		}
	}

	@MyScoped
	public static class Counter {
		@Inject
		Part part;
		int count;

		public int next() {
			return ++count;
		}
	}

	@MyScoped
	@Typed(Other.class)
	public static class Other extends Counter {
	}

	@Test
	public void sharesOneInstancePerBeanClass() {
		try (WeldContainer container = new Weld().initialize()) {
			container.select(Counter.class).get().next();
			assertEquals(2, container.select(Counter.class).get().next());
			assertEquals(1, container.select(Other.class).get().next());
		}
	}

	@Test
	public void resetGivesFreshInstancesAndDestroysTheirParts() {
		try (WeldContainer container = new Weld().initialize()) {
			Counter counter = container.select(Counter.class).get();
			counter.next();
			Part.destroyed = false;
			((MyContext) container.getBeanManager().getContext(MyScoped.class)).reset();
			assertTrue(Part.destroyed);
			assertEquals(1, counter.next());
		}
	}
}
