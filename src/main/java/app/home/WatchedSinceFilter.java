/*
 * Acts as a predicate on WatchProgress that accepts entries whose lastWatched time is at or after
 * since, and accepts every entry when since is null; both mode branches apply the same test.
 */
package app.home;

import com.sysalin.tv.domain.model.WatchProgress;

import kotlin.jvm.functions.Function1;

public final class WatchedSinceFilter implements Function1 {
    public final int mode;
    public final Long since;

    public WatchedSinceFilter(int mode, Long since) {
        this.mode = mode;
        this.since = since;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        WatchProgress watchProgress = (WatchProgress) obj;
        switch (mode) {
            case 0: {
                Long since = this.since;
                // The comparison is inclusive: with since 1000, an entry at 1000 passes and one at
                // 999 is rejected.
                if (since == null || watchProgress.getLastWatched() >= since) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
            default: {
                Long since = this.since;
                if (since == null || watchProgress.getLastWatched() >= since) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }
    }
}
