/*
 * Provides one shared composition local whose default value comes from DefaultValueFactory(21);
 * ContentComposable consumes it when it composes.
 */
package app.navigation;

import compose.CompositionLocal;

import app.ui2.DefaultValueFactory;

public abstract class CompositionLocalDefaults {
    /**
     * Created once at class load, so every consumer reads the same CompositionLocal instance.
     */
    public static final CompositionLocal defaultLocal = new CompositionLocal(new DefaultValueFactory(21));

    public static final CompositionLocal getDefaultLocal() {
        return defaultLocal;
    }
}
