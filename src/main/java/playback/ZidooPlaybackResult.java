/*
 * Immutable pair of a playback position and a duration in milliseconds, with equality, hashing and
 * text built from both.
 */
package playback;

import app.graphics.StringHelpers;
import util2.HashCombiner;

public final class ZidooPlaybackResult {
    public final long durationMs;
    public final long positionMs;

    public ZidooPlaybackResult(long positionMs, long durationMs) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ZidooPlaybackResult)) return false;
        ZidooPlaybackResult o = (ZidooPlaybackResult) other;
        if (this.positionMs != o.positionMs) return false;
        return this.durationMs == o.durationMs;
    }

    public int hashCode() {
        // Example: position 1000 and duration 5000 hash to 1000 * 31 + 5000 = 36000, because small
        // non-negative longs hash to themselves.
        int hash = Long.hashCode(this.positionMs) * 31;
        return hash + Long.hashCode(this.durationMs);
    }

    public String toString() {
        // The helper receives positionMs and both labels; durationMs and the closing parenthesis
        // are appended after it.
        StringBuilder sb = HashCombiner.startWithLong(this.positionMs, "ZidooPlaybackResult(positionMs=", ", durationMs=");
        return StringHelpers.appendLongThenStr(this.durationMs, ")", sb);
    }
}
