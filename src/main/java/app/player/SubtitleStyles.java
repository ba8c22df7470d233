/*
 * Two shared LruCacheMap instances that are identical except for their third argument, 0 versus 1.
 */
package app.player;

public abstract class SubtitleStyles {
    public static final LruCacheMap primary = new LruCacheMap(0.75F, 8, 0, true);
    public static final LruCacheMap secondary = new LruCacheMap(0.75F, 8, 1, true);
}
