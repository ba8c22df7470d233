/*
 * Multi-purpose holder whose untyped anchor and offsetMs mean different things depending on use.
 * In mode 1, anchor is an AtomicLong change counter and offsetMs is the last snapshot of it. In
 * mode 2, anchor is a queue of CueEntry and offsetMs is a time offset. accumulateOffset instead
 * treats anchor as a boxed start time or null. Each method casts anchor to the type its own use
 * expects, so an instance has to be driven only through the methods of one use.
 */
package app.player;

import java.util.concurrent.atomic.AtomicLong;

import app.subtitle.gl.CueEntry;
import kotlin.collections.ArrayDeque;
import kotlin.ranges.RangesKt;

public final class PositionTracker {
    public Object anchor;
    public long offsetMs;

    // Mode 1 tracks a change counter, mode 2 a queue of cue offsets
    public PositionTracker(int mode) {
        // Any mode other than 1 or 2 leaves anchor null and offsetMs at 0.
        if (mode != 1) {
            if (mode == 2) {
                // Sentinel value that getPositionUs also returns when no offset is set.
                offsetMs = -9223372036854775807L;
                anchor = new ArrayDeque<>();
            }
        } else {
            anchor = new AtomicLong(0L);
            // -1 differs from the counter's starting 0, so hasChanged is true until the first
            // snapshot.
            offsetMs = -1L;
        }
    }

    public boolean hasChanged() {
        // True when increment has run since the last snapshot. For example, counter 3 with
        // snapshot 3 gives false, and one increment makes it true.
        return ((AtomicLong) anchor).get() != offsetMs;
    }

    public void increment() {
        ((AtomicLong) anchor).incrementAndGet();
    }

    public void snapshot() {
        offsetMs = ((AtomicLong) anchor).get();
    }

    public void reset() {
        offsetMs = 0L;
        anchor = null;
    }

    /**
     * synchronized keeps concurrent callers of this method from pruning the queue at the same
     * time.
     */
    public synchronized long getPositionUs(long positionUs) {
        if (offsetMs == -9223372036854775807L || ((ArrayDeque<CueEntry>) anchor).isEmpty()) {
            return -9223372036854775807L;
        }
        long calculatedTimeMs = positionUs + offsetMs;
        // Drops leading cues while the next cue already starts at or before the computed time,
        // always keeping at least one. For example, with cues at 0 and 500 and a time of 700, the
        // first cue is removed and the 500 cue is used.
        while (((ArrayDeque<CueEntry>) anchor).size() > 1
                && ((ArrayDeque<CueEntry>) anchor).get(1).timeUs <= calculatedTimeMs) {
            ((ArrayDeque<CueEntry>) anchor).removeFirst();
        }
        CueEntry firstCue = ((ArrayDeque<CueEntry>) anchor).first();
        // The result is the computed time minus the surviving cue's offsetUs.
        return calculatedTimeMs - firstCue.offsetUs;
    }

    /**
     * Example: at cmdMs 1000 while pausable, the start is recorded and 0 is returned. At 1500,
     * still pausable, it returns 500. At 2000, no longer pausable, the 1000 elapsed is added to
     * offsetMs and 1000 is returned.
     */
    public long accumulateOffset(long cmdMs, boolean isAvailable, boolean isPausableLive) {
        if (!isAvailable) {
            // When unavailable, the state is cleared and 0 is returned; the early return skips a
            // reset that would change nothing.
            if (this.offsetMs == 0L && this.anchor == null) return 0L;
            reset();
            return 0L;
        }

        if (isPausableLive) {
            if (this.anchor == null) {
                this.anchor = Long.valueOf(cmdMs);
            }
        } else {
            if (this.anchor != null) {
                // coerceAtLeast adds 0 instead of a negative delta when cmdMs is earlier than the
                // recorded start.
                long delta = RangesKt.coerceAtLeast(cmdMs - ((Long) this.anchor).longValue(), 0L);
                this.offsetMs += delta;
                this.anchor = null;
            }
        }

        long currentDelta = 0L;
        if (this.anchor != null) {
            currentDelta = RangesKt.coerceAtLeast(cmdMs - ((Long) this.anchor).longValue(), 0L);
        }

        return this.offsetMs + currentDelta;
    }
}
