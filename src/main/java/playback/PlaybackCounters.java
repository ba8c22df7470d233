/*
 * Process-wide play counter and optional pending index, both cleared together by reset.
 */
package playback;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PlaybackCounters {
    public static volatile Integer pendingIndex;
    public static final AtomicLong playCount = new AtomicLong(0);

    public static void reset() {
        playCount.set(0L);
        pendingIndex = null;
    }
}
