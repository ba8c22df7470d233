/*
 * Comparator whose kind selects the ordering. Kind 0 compares WatchProgress values through
 * ComposeHelpers.compareLastWatched and kind 1 ranks strings by prefix. Any other kind orders
 * InProgressItem and NextUpEntry values by timestamp, newest first, where a NextUpEntry's
 * timestamp depends on whether it is a release alert.
 */
package app.home;

import com.sysalin.tv.domain.model.WatchProgress;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import app.sync2.ComposeHelpers;

public final class ShuffleComparator implements Comparator {

    public final int kind;

    public ShuffleComparator(int i) {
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
                // Example: "tt1" against "abc" gives compareValues(0, 1), which is negative; two
                // strings with the same rank compare as 0.
                String str = (String) obj;
                String str2 = (String) obj2;
                // Strings for which StringsKt.startsWith(s, "tt", false) holds rank 0 and the rest rank 1, so
                // ascending order puts them first.
                return ComparisonsKt.compareValues(Integer.valueOf(!StringsKt.startsWith(str, "tt", false) ? 1 : 0), Integer.valueOf(!StringsKt.startsWith(str2, "tt", false) ? 1 : 0));
            default:
                // Second item's timestamp first, so newer items sort ahead
                Focusable focusable = (Focusable) obj2;
                // An InProgressItem uses its progress's last-watched time; any Focusable other
                // than the two handled types throws NoWhenBranchMatchedException.
                if (focusable instanceof InProgressItem) {
                    valueOf2 = Long.valueOf(((InProgressItem) focusable).progress.getLastWatched());
                } else {
                    if (!(focusable instanceof NextUpEntry)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    NextUpEntry nextUpEntry = (NextUpEntry) focusable;
                    // A release alert sorts by sortTimestamp and any other NextUpEntry by its
                    // lastWatched; for example an alert with sortTimestamp 500 and lastWatched 100
                    // is compared as 500.
                    valueOf2 = Long.valueOf(nextUpEntry.info.isReleaseAlert ? nextUpEntry.info.sortTimestamp : nextUpEntry.info.lastWatched);
                }
                Focusable focusable2 = (Focusable) obj;
                if (focusable2 instanceof InProgressItem) {
                    valueOf = Long.valueOf(((InProgressItem) focusable2).progress.getLastWatched());
                } else {
                    if (!(focusable2 instanceof NextUpEntry)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    NextUpEntry nextUpEntry2 = (NextUpEntry) focusable2;
                    valueOf = Long.valueOf(nextUpEntry2.info.isReleaseAlert ? nextUpEntry2.info.sortTimestamp : nextUpEntry2.info.lastWatched);
                }
                // The second item's value is the first argument, so 100 against 200 yields a
                // positive result and the first item goes after.
                return ComparisonsKt.compareValues(valueOf2, valueOf);
        }
    }
}
