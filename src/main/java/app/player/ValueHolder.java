/*
 * Holds a pooled item and a version number in two volatile fields.
 */
package app.player;

public final class ValueHolder {
    public volatile PooledItem value;
    public volatile int version;
}
