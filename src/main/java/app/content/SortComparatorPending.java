// Only a frame for kinds 2-4 of app.content.SortComparator (SortComparator.java) moved aside unchanged: they cast
// their delegate to app.privavia.TitleComparator, which no file of the tree holds; the class, method and switch
// lines around them are only a frame.
package app.content;

import app.privavia.TitleComparator;

import com.sysalin.tv.domain.model.LibraryEntry;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Each of kinds 2, 3 and 4 runs the same steps: the delegate, cast to TitleComparator, decides the
 * order, and only on a tie are the two display names compared with the comparator held in key. Any
 * other kind returns 0.
 */
final class SortComparatorPending {
    static int comparePending(SortComparator self, Object o1, Object o2) {
        // Both fields are read once from self, so every case works from the same delegate and key
        // pair.
        Comparator delegate = self.delegate;
        Object key = self.key;
        switch (self.kind) {
            case 2: {
                int comparator = ((TitleComparator) delegate).compare(o1, o2);
                // A nonzero delegate result is returned as it is. The name comparison only breaks
                // ties.
                if (comparator == 0) {
                    // In these kinds key must hold a Comparator. Any other value throws
                    // ClassCastException at this cast, and only when a tie occurs.
                    Comparator secondaryComparator = (Comparator) key;
                    
                    LibraryEntry item1 = (LibraryEntry) o1;
                    String name1 = item1.getName();
                    // A name that is empty or whitespace only is replaced by the entry's id. For
                    // example, an entry named "  " with id "x1" is compared as "x1".
                    if (StringsKt.isBlank(name1)) { name1 = item1.getId(); }
                    
                    LibraryEntry item2 = (LibraryEntry) o2;
                    String name2 = item2.getName();
                    if (StringsKt.isBlank(name2)) { name2 = item2.getId(); }
                    
                    // The two sides are normalised the same way before this call, so a blank-named
                    // entry and a named one are still compared by text.
                    return secondaryComparator.compare(name1, name2);
                }
                return comparator;
            }
            case 3: {
                int comparator = ((TitleComparator) delegate).compare(o1, o2);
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
            case 4: {
                int comparator = ((TitleComparator) delegate).compare(o1, o2);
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
        // Kinds outside 2–4 reach here and report the two objects as equal, which leaves their
        // relative order to the sort.
        return 0;
    }
}
