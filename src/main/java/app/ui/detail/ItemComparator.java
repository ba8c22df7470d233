/*
 * Comparator whose ordering is chosen by kind at construction. Kinds 0, 1 and 6 compare Video
 * episodes, 2 compares WatchProgress seasons, 3 compares Pair first values and 5 compares
 * Map.Entry values. Kind 4 and every other kind delegate to ComposeHelpers.compareLastWatched.
 * Each branch casts its arguments, so the element type being sorted must match the kind.
 */
package app.ui.detail;

import com.sysalin.tv.domain.model.Video;
import com.sysalin.tv.domain.model.WatchProgress;

import java.util.Comparator;
import java.util.Map;

import app.sync2.ComposeHelpers;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object a, Object b) {
        Integer otherSeason;
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((Video) a).getEpisode(), ((Video) b).getEpisode());
            case 1:
                return ComparisonsKt.compareValues(((Video) a).getEpisode(), ((Video) b).getEpisode());
            case 2:
                // a missing season sorts as season 0
                otherSeason = 0;
                Integer seasonA = ((WatchProgress) a).getSeason();
                Integer firstSeason = seasonA == null ? otherSeason : seasonA;
                Integer seasonB = ((WatchProgress) b).getSeason();
                // otherSeason starts as the default and is overwritten only when b has a season.
                // For example, season 1 against a null compares 1 with 0 and returns a positive
                // result.
                if (seasonB != null) {
                    otherSeason = seasonB;
                }
                return ComparisonsKt.compareValues(firstSeason, otherSeason);
            case 3:
                return ComparisonsKt.compareValues((Comparable) ((Pair) a).getFirst(), (Comparable) ((Pair) b).getFirst());
            case 4:
                // Only b's lastWatched value is passed, alongside the whole of a.
                Long lastWatched = ((WatchProgress) b).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) a, lastWatched);
            case 5:
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) a).getValue(), (Comparable) ((Map.Entry) b).getValue());
            case 6:
                return ComparisonsKt.compareValues(((Video) a).getEpisode(), ((Video) b).getEpisode());
            default:
                Long lastWatched2 = ((WatchProgress) b).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) a, lastWatched2);
        }
    }
}
