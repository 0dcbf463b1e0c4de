package com.brivira.leidian;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, so the port layer's
 * javax.microedition classes would extend another android.app.Activity than the game's. This
 * runner lets the sandbox load them too.
 */
public class JavaxRunner extends RobolectricTestRunner {
	public JavaxRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	static Object field(Object config, String name) throws Exception {
		Field field = InstrumentationConfiguration.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(config);
	}

	static class Config extends InstrumentationConfiguration {
		Config(InstrumentationConfiguration base) throws Exception {
			super((Map) field(base, "classNameTranslations"), (Collection) field(base, "interceptedMethods"),
					(Collection) field(base, "instrumentedPackages"), (Collection) field(base, "instrumentedClasses"),
					(Collection) field(base, "classesToNotAcquire"), (Collection) field(base, "packagesToNotAcquire"),
					(Collection) field(base, "classesToNotInstrument"), (Collection) field(base, "packagesToNotInstrument"),
					(String) field(base, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}

		// Each test gets a sandbox of its own, so the game's statics start fresh as in a new process.
		@Override
		public boolean equals(Object other) {
			return other == this;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(this);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		try {
			return new Config(super.createClassLoaderConfig(method));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
