package com.zalverel.kae;

import com.intellij.mock.MockProject;
import java.lang.reflect.Method;
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Replaces AndroidComponentRegistrar, whose 1.8+ registerProjectComponents() first reports the compiler ERROR
 * "The Android extensions ('kotlin-android-extensions') compiler plugin is no longer supported" and only then
 * registers the (still present) synthetic-view extensions. This registers the view extensions only.
 */
public class ViewsOnlyRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        try {
            Object companion = AndroidComponentRegistrar.Companion;
            // signature is (CompilerConfiguration, boolean, MockProject) once relocated by the shade step
            Method m = companion.getClass().getMethod("registerViewExtensions",
                    CompilerConfiguration.class, boolean.class, MockProject.class);
            m.invoke(companion, configuration, false, project);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("kotlin-android-extensions: cannot register view extensions", e);
        }
    }

    @Override
    public boolean getSupportsK2() {
        return false;
    }
}
