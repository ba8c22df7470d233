/*
 * Comparator that runs a primary delegate comparison first and applies a secondary rule, chosen by
 * kind, only when the delegate reports a tie. Kind 0 treats the elements as video results and the
 * key as a language string, breaking ties by language priority. Kind 1 and the default treat the
 * elements as library entries and the key as a comparator over display names. A blank name is
 * replaced by the entry id. The delegate and key are stored untyped and cast on each compare, so
 * they must match the kind given to the constructor.
 */
package app.content;

import app.subtitle.ProgressOrdering;

import com.sysalin.tv.data.remote.api.TmdbVideoResult;
import com.sysalin.tv.domain.model.LibraryEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class SortComparator implements Comparator {
    public final Object key;
    public final Comparator delegate;
    /**
     * Selects the tie-break rule in compare; a delegate or key of the wrong type for it fails with
     * ClassCastException only when compare runs.
     */
    public final int kind;

    public SortComparator(Comparator comparator, Object key, int kind) {
        this.kind = kind;

        this.delegate = comparator;
        this.key = key;
    }

    // Ties on the delegate are broken by language priority (kind 0) or by name, falling back to the id when blank.
    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                String str = (String) key;
                int comparator = ((ProgressOrdering) delegate).compare(o1, o2);
                if (comparator == 0) {
                    int priority_1 = YouTubeUtils.INSTANCE.languagePriority(str, ((TmdbVideoResult) o1).getIso6391());
                    int priority_2 = YouTubeUtils.INSTANCE.languagePriority(str, ((TmdbVideoResult) o2).getIso6391());
                    // compareValues orders ascending, so the lower priority sorts first;
                    // priorities 0 and 2 give a negative result, placing o1 before o2.
                    return ComparisonsKt.compareValues(priority_1, priority_2);
                }
                return comparator;
            }
            case 1: {
                int comparator = ((app.subtitle.SortComparator) delegate).compare(o1, o2);
                if (comparator == 0) {
                    Comparator secondaryComparator = (Comparator) key;
                    
                    LibraryEntry item1 = (LibraryEntry) o1;
                    String name1 = item1.getName();
                    // Whitespace-only names count as blank too, so an entry named "  " with id
                    // "e1" is compared as "e1".
                    if (StringsKt.isBlank(name1)) { name1 = item1.getId(); }
                    
                    LibraryEntry item2 = (LibraryEntry) o2;
                    String name2 = item2.getName();
                    if (StringsKt.isBlank(name2)) { name2 = item2.getId(); }
                    
                    return secondaryComparator.compare(name1, name2);
                }
                return comparator;
            }
            case 2:
            case 3:
            case 4:
                // Kinds 2-4 stand in left-out SortComparatorPending.java (their delegate type,
                // app.privavia.TitleComparator, is in no file).
                throw new UnsupportedOperationException("SortComparator kind " + kind + ": see SortComparatorPending.java");
            default: {
                // Same name-based tie-break as kind 1; this branch handles every kind above 4 and
                // any negative kind.
                int comparator = ((app.subtitle.SortComparator) delegate).compare(o1, o2);
                if (comparator == 0) {
                    Comparator secondaryComparator = (Comparator) key;
                    
                    LibraryEntry item1 = (LibraryEntry) o1;
                    String name1 = item1.getName();
                    if (StringsKt.isBlank(name1)) { name1 = item1.getId(); }
                    
                    LibraryEntry item2 = (LibraryEntry) o2;
                    String name2 = item2.getName();
                    if (StringsKt.isBlank(name2)) { name2 = item2.getId(); }
                    
                    return secondaryComparator.compare(name1, name2);
                }
                return comparator;
            }
        }
    }
}
