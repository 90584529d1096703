package com.ralverio.cn.svse.tongfang;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that also loads the app's own sun.geoffery.uploadpic classes inside the
 * Android sandbox. Robolectric leaves every sun.* class to the JVM's loader, where the app's
 * FileUtil.saveFile(Context, String, Bitmap) can't be linked against the sandbox's Context and
 * Bitmap (a LinkageError when the avatar is saved).
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String APP_SUN_PACKAGE = "sun.geoffery.";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The extra entry also keeps these sandboxes apart from the plain runner's.
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentPackage(APP_SUN_PACKAGE);
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith(APP_SUN_PACKAGE) || super.shouldAcquire(name);
            }
        };
    }
}
