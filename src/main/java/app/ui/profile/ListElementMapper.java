/*
 * Maps an index to the mapper's result for the list element at that index, as a one-argument
 * function. Both kinds do the same lookup.
 */
package app.ui.profile;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListElementMapper implements Function1 {
    public final int kind;
    public final Function1 $mapper$delegate;
    public final List $sources$delegate;

    /**
     * Constructor order is list, kind, mapper.
     */
    public ListElementMapper(List list, int i, Function1 function1) {
        this.kind = i;
        this.$mapper$delegate = function1;
        this.$sources$delegate = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a Number, and its int value is the index. An index outside
                // 0 to size minus 1 makes List.get throw.
                int index = ((Number) obj).intValue();
                Object element = this.$sources$delegate.get(index);
                return this.$mapper$delegate.invoke(element);
            default:
                int index2 = ((Number) obj).intValue();
                Object element2 = this.$sources$delegate.get(index2);
                return this.$mapper$delegate.invoke(element2);
        }
    }
}
