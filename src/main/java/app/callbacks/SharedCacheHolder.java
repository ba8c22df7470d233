/*
 * One static composition local, made at class load by compositionLocalOf from
 * LazyClientFactory(10).
 */
package app.callbacks;

import app.player.LazyClientFactory;

import runtime.ComposerKt;
import runtime.CompositionLocal2;

public abstract class SharedCacheHolder {
    public static final CompositionLocal2 sharedCache = ComposerKt.compositionLocalOf(new LazyClientFactory(10));
}
