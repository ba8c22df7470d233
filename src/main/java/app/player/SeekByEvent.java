/*
 * PersistEvent carrying a seek offset in milliseconds, compared and hashed by that value alone and
 * printed with the label OnSeekBy.
 */
package app.player;

import app.sync2.ComposeHelpers;

public final class SeekByEvent extends PersistEvent {
    /**
     * Any long is accepted, including zero and negative values.
     */
    public final long deltaMs;

    public SeekByEvent(long deltaMs) {
        this.deltaMs = deltaMs;
    }

    public final long deltaMs() {
        return this.deltaMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SeekByEvent)) return false;
        SeekByEvent other = (SeekByEvent) o;
        return this.deltaMs == other.deltaMs;
    }

    @Override
    public int hashCode() {
        // Equal deltas give equal hashes, which keeps hashCode consistent with equals.
        return Long.hashCode(this.deltaMs);
    }

    @Override
    public String toString() {
        return ComposeHelpers.formatLong(this.deltaMs, "OnSeekBy(deltaMs=", ")");
    }
}
