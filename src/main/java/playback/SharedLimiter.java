/*
 * Holds one static LocalHolder that wraps a LazyClientFactory built with the argument 21.
 */
package playback;

import app.player.LazyClientFactory;

import app.ui.LocalHolder;

public abstract class SharedLimiter {
    public static final LocalHolder limiter = new LocalHolder(new LazyClientFactory(21));
}
