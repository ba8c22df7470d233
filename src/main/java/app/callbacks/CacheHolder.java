/*
 * One static composition local, made at class load by compositionLocalOf from
 * LazyValueFactory(17).
 */
package app.callbacks;

import app.ixrivo.LazyValueFactory;

import runtime.ComposerKt;
import runtime.CompositionLocal2;

public abstract class CacheHolder {
    public static final CompositionLocal2 cacheStore = ComposerKt.compositionLocalOf(new LazyValueFactory(17));
}
