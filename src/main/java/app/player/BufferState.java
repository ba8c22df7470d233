/*
 * Immutable snapshot of playback buffering, all in milliseconds: buffered position, playhead,
 * duration and how long playback has stalled. Equality compares the fields one by one.
 */
package app.player;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class BufferState {
    public final long bufferedPositionMs;
    public final long playheadMs;
    public final long durationMs;
    public final long stalledForMs;

    public BufferState(long bufferedPositionMs, long playheadMs, long durationMs, long stalledForMs) {
        this.bufferedPositionMs = bufferedPositionMs;
        this.playheadMs = playheadMs;
        this.durationMs = durationMs;
        this.stalledForMs = stalledForMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BufferState)) {
            return false;
        }
        BufferState other = (BufferState) obj;
        // All four fields must match, so two snapshots that differ only in stalledForMs are not
        // equal.
        if (this.bufferedPositionMs != other.bufferedPositionMs
            || this.playheadMs != other.playheadMs
            || this.durationMs != other.durationMs
            || this.stalledForMs != other.stalledForMs) {
            return false;
        }
        return true;
    }

    /**
     * Each field is folded in with multiplier 31 through HashCombiner.mixLong, and then the
     * constants 250 and 15000 are folded in too. Those constants never vary, so equal objects
     * still hash equal.
     */
    public int hashCode() {
        return Long.hashCode(250L)
            + HashCombiner.mixLong(
                HashCombiner.mixLong(
                    HashCombiner.mixLong(
                        HashCombiner.mixLong((Long.hashCode(this.bufferedPositionMs) * 31),
                        31, this.playheadMs), 31, this.durationMs), 31, this.stalledForMs), 31, 15000L);
    }

    /**
     * Prints under the label Input(...) and adds the fixed thresholdMs=15000 and
     * skipPastBufferedMs=250 after the four fields, e.g. Input(bufferedPositionMs=5000,
     * playheadMs=4000, durationMs=60000, stalledForMs=0, thresholdMs=15000,
     * skipPastBufferedMs=250).
     */
    public String toString() {
        StringBuilder sb = HashCombiner.startWithLong(this.bufferedPositionMs, "Input(bufferedPositionMs=", ", playheadMs=");
        sb.append(this.playheadMs);
        StringHelpers.appendLongBetween(this.durationMs, ", durationMs=", ", stalledForMs=", sb);
        return StringHelpers.appendLongThenStr(this.stalledForMs, ", thresholdMs=15000, skipPastBufferedMs=250)", sb);
    }
}
