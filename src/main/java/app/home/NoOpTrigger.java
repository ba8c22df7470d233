/*
 * Two distinct MetaFetchResult markers with no state, told apart only by identity.
 */
package app.home;

public final class NoOpTrigger implements MetaFetchResult {
    public static final NoOpTrigger FALLBACK = new NoOpTrigger();
    public static final NoOpTrigger DEFAULT = new NoOpTrigger();
}
