/*
 * Registers only the Android synthetic view extensions with the Kotlin compiler.
 * registerProjectComponents finds registerViewExtensions on the registrar's companion by
 * reflection and calls it with the configuration, false and the project. Any reflection failure is
 * rethrown as an IllegalStateException, so the build stops instead of running without view
 * extensions.
 */
package com.zalverel.kae;

import com.intellij.mock.MockProject;
import java.lang.reflect.Method;
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

// AndroidComponentRegistrar (1.8+) reports "no longer supported" as an error; this registers only the views.
public class ViewsOnlyRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        try {
            Object companion = AndroidComponentRegistrar.Companion;
            Method m = companion.getClass().getMethod("registerViewExtensions",
                    CompilerConfiguration.class, boolean.class, MockProject.class);
            m.invoke(companion, configuration, false, project);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("kotlin-android-extensions: cannot register view extensions", e);
        }
    }

    @Override
    public boolean getSupportsK2() {
        // Returning false reports that this registrar does not support the K2 compiler frontend.
        return false;
    }
}
