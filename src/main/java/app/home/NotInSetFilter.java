/*
 * Acts as a predicate that returns true for elements whose id is absent from the held
 * LinkedHashSet, so entries whose ids are already in the set can be dropped.
 */
package app.home;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

public final class NotInSetFilter implements Function1 {
    public final int mode;
    public final LinkedHashSet set;

    public NotInSetFilter(LinkedHashSet linkedHashSet, int mode) {
        this.mode = mode;
        this.set = linkedHashSet;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean contains;
        switch (this.mode) {
            // Mode 0 reads the id from a NextUpEntry's info, while any other mode expects the
            // element itself to be a String id. An empty set lets every element through.
            case 0:
                String str = ((NextUpEntry) obj).info.id;
                contains = this.set.contains(str);
                return Boolean.valueOf(!contains);
            default:
                String id = (String) obj;
                contains = this.set.contains(id);
                return Boolean.valueOf(!contains);
        }
    }
}
