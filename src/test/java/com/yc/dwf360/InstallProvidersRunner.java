package com.yc.dwf360;

import com.yc.dwf360.stubserver.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that starts the server stand-in (Config's base URL points at it), creates the manifest's
 * content providers before Application.onCreate, as Android does, and forgets androidx.startup's AppInitializer
 * singleton so that each test's Application is initialized anew.
 */
public class InstallProvidersRunner extends RobolectricTestRunner {
    public InstallProvidersRunner(Class<?> testClass) throws InitializationError, IOException {
        super(testClass);
        StubServer.shared();
    }

    private Object env;

    @Override protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.yc.dwf360.stubserver").build();
    }

    @Override protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        Field f = sandbox.getRobolectricClassLoader().loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override protected void finallyAfterTest(FrameworkMethod method) {
        try { // the sandbox (and its TestEnvironment) is shared with other test classes: switch back
            env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.finallyAfterTest(method);
    }
}
