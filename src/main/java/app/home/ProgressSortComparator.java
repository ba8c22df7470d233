/*
 * Comparator whose kind selects the ordering. Kinds 0, 1, 2, 4 and 5 compare WatchProgress values
 * by handing the first value and the second's last-watched time to
 * ComposeHelpers.compareLastWatched. Kind 3 orders Pairs by their Integer first element, and any
 * other kind orders InProgressItem and NextUpEntry values by timestamp, newest first.
 */
package app.home;

import com.sysalin.tv.domain.model.WatchProgress;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import app.sync2.ComposeHelpers;

public final class ProgressSortComparator implements Comparator {

    public final int kind;

    public ProgressSortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Long valueOf;
        Long valueOf2;
        switch (kind) {
            case 0:
                valueOf = ((WatchProgress) obj2).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) obj, valueOf);
            case 1:
                valueOf = ((WatchProgress) obj2).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) obj, valueOf);
            case 2:
                valueOf = ((WatchProgress) obj2).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) obj, valueOf);
            case 3:
                // compareValues ranks a null first element below any number, so such pairs come
                // first in ascending order; pairs with equal first elements compare as 0 and keep
                // their relative order under a stable sort.
                return ComparisonsKt.compareValues((Integer) ((Pair) obj).getFirst(), (Integer) ((Pair) obj2).getFirst());
            case 4:
                valueOf = ((WatchProgress) obj2).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) obj, valueOf);
            case 5:
                valueOf = ((WatchProgress) obj2).getLastWatched();
                return ComposeHelpers.compareLastWatched((WatchProgress) obj, valueOf);
            default:
                // Second item's timestamp first, so newer items sort ahead
                Focusable focusable = (Focusable) obj2;
                // An InProgressItem uses its progress's last-watched time and a NextUpEntry its
                // sortTimestamp; any other Focusable throws NoWhenBranchMatchedException.
                if (focusable instanceof InProgressItem) {
                    valueOf2 = Long.valueOf(((InProgressItem) focusable).progress.getLastWatched());
                } else {
                    if (!(focusable instanceof NextUpEntry)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    valueOf2 = Long.valueOf(((NextUpEntry) focusable).info.sortTimestamp);
                }
                Focusable focusable2 = (Focusable) obj;
                if (focusable2 instanceof InProgressItem) {
                    valueOf = Long.valueOf(((InProgressItem) focusable2).progress.getLastWatched());
                } else {
                    if (!(focusable2 instanceof NextUpEntry)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    valueOf = Long.valueOf(((NextUpEntry) focusable2).info.sortTimestamp);
                }
                // Example: first item at 100 and second at 200 gives compareValues(200, 100)
                // greater than 0, so the older first item is placed after the second.
                return ComparisonsKt.compareValues(valueOf2, valueOf);
        }
    }
}
