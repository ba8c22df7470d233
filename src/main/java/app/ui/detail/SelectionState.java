/*
 * Mutable holder of a count, an enabled flag and a timestamp, written directly through public
 * fields.
 */
package app.ui.detail;

public final class SelectionState {
    public int count;
    public boolean enabled;
    public long timestamp;

    public final int getCount() {
        return this.count;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
