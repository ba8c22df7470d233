/*
 * Holds one process-wide singleton and one raw concurrent map, both created once when the class
 * initialises.
 */
package app.content;

import java.util.concurrent.ConcurrentHashMap;

public final class SharedCache {
    public static final SharedCache INSTANCE;
    public static final ConcurrentHashMap cache;

    static {
        INSTANCE = new SharedCache();
        cache = new ConcurrentHashMap();
    }
}
