/*
 * Immutable snapshot of playback timing: current position, duration, buffered position, a live
 * flag and watched time in milliseconds. equals, hashCode and toString all use the same five
 * fields. Two snapshots with identical values are therefore equal and hash alike.
 */
package app.player;

import app.graphics.StringHelpers;
import util2.HashCombiner;

// Player playback state models
public final class PlaybackTimelineState {
    public final long currentPosition;
    public final long duration;
    public final long bufferedPosition;
    public final boolean live;
    public final long watchedDurationMs;

    /**
     * Default snapshot: every time is zero and the stream is not live.
     */
    public PlaybackTimelineState() {
        this(0L, 0L, 0L, false, 0L);
    }

    public PlaybackTimelineState(long currentPosition, long duration, long bufferedPosition,
                                  boolean isLive, long watchedDurationMs) {
        this.currentPosition = currentPosition;
        this.duration = duration;
        this.bufferedPosition = bufferedPosition;
        this.live = isLive;
        this.watchedDurationMs = watchedDurationMs;
    }

    public final boolean isLive() { return this.live; }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaybackTimelineState)) return false;
        PlaybackTimelineState that = (PlaybackTimelineState) other;
        if (this.currentPosition != that.currentPosition) return false;
        if (this.duration != that.duration) return false;
        if (this.bufferedPosition != that.bufferedPosition) return false;
        if (this.live != that.live) return false;
        return this.watchedDurationMs == that.watchedDurationMs;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order through HashCombiner, passing 31 as the factor
        // argument. The hash is seeded with currentPosition's hash times 31, and
        // watchedDurationMs's hash is added last without mixing.
        int h = HashCombiner.mixLong(Long.hashCode(this.currentPosition) * 31, 31, this.duration);
        h = HashCombiner.mixLong(h, 31, this.bufferedPosition);
        h = HashCombiner.mixBoolean(h, 31, this.live);
        return Long.hashCode(this.watchedDurationMs) + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlaybackTimelineState(currentPosition=");
        sb.append(this.currentPosition);
        sb.append(", duration=");
        sb.append(this.duration);
        // The helper receives the bufferedPosition value with the labels that precede and follow
        // it, which keeps the text in field order.
        StringHelpers.appendLongBetween(this.bufferedPosition,
                ", bufferedPosition=", ", isLive=", sb);
        sb.append(this.live);
        sb.append(", watchedDurationMs=");
        sb.append(this.watchedDurationMs);
        sb.append(")");
        return sb.toString();
    }
}
