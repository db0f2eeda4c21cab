/*
 * Custom CDI context for the MyScoped scope that caches one instance per bean until reset()
 * destroys them all.
 */
package test;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.spi.Context;
import javax.enterprise.context.spi.Contextual;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;

public class MyContext implements Context {

	/**
	 * Insertion-ordered, so reset can walk it in step with ctxcache.
	 */
	private Map<Bean, Object> objcache = new LinkedHashMap<Bean, Object>();
	/**
	 * Creational contexts, in the same order as the objcache entries.
	 */
	private List<CreationalContext> ctxcache = new ArrayList<CreationalContext>();

	@Override
	public <T> T get(Contextual<T> contextual) {
		return null;
	}

	@Override
	public <T> T get(Contextual<T> contextual, CreationalContext<T> context) {
		Bean bean = (Bean) contextual;
		Object o;
		// The lock makes check-then-create atomic, so concurrent callers share one instance.
		synchronized (objcache) {
			o = objcache.get(bean);
			if (o == null) {
				o = contextual.create(context);
				objcache.put(bean, o);
				ctxcache.add(context);
			}
		}
		return (T) o;
	}

	@Override
	public Class<? extends Annotation> getScope() {
		return MyScoped.class;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public void reset() {
		synchronized (objcache) {
			Iterator<Map.Entry<Bean, Object>> entries = objcache.entrySet().iterator();
			// Pairs the n-th context with the n-th entry, since get adds to both together.
			for (CreationalContext context : ctxcache) {
				Map.Entry<Bean, Object> entry = entries.next();
				entry.getKey().destroy(entry.getValue(), context);
			}
			objcache.clear();
			ctxcache.clear();
		}
	}
}
