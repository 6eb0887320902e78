package com.galderia.mobile.mesnevi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the reader's renderer (the com.sun.pdfview stand-in in stubs/) loaded inside
 * the host's sandbox. Robolectric hands every com.sun. class to the JVM's own loader, where the
 * stand-in would meet other copies of Bitmap and ByteBuffer than the reader's.
 */
public class ReaderTestRunner extends RobolectricTestRunner {

	public ReaderTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new WithRenderer(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}

	private static class WithRenderer extends InstrumentationConfiguration {

		WithRenderer(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("com.sun.pdfview.") || super.shouldAcquire(name);
		}

		// A sandbox of its own, not one shared with the plain runner's tests.
		@Override
		public boolean equals(Object other) {
			return other instanceof WithRenderer && super.equals(other);
		}

		@Override
		public int hashCode() {
			return super.hashCode() + 1;
		}
	}
}
