/*
 * Function over a captured ArrayList that unboxes its argument as a Number, calls get with that
 * index and returns null. All five kind branches run the same steps, so the result is null for any
 * kind. The only observable effect is the exception get throws for an index outside the list.
 */
package app.settings;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ListIndexAction implements Function1 {
    public final int kind;
    public final ArrayList $this_itemsIndexed;

    /**
     * The list comes first and the kind second, the reverse of the field order.
     */
    public ListIndexAction(ArrayList arrayList, int i) {
        this.kind = i;
        this.$this_itemsIndexed = arrayList;
    }

    // Every kind only reads the element at the given index.
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Any Number is accepted and narrowed by intValue, so a Long 5 reads index 5. An
                // index of 3 on a two-element list throws IndexOutOfBoundsException.
                int intValue = ((Number) obj).intValue();
                this.$this_itemsIndexed.get(intValue);
                return null;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                this.$this_itemsIndexed.get(intValue2);
                return null;
            case 2:
                int intValue3 = ((Number) obj).intValue();
                this.$this_itemsIndexed.get(intValue3);
                return null;
            case 3:
                int intValue4 = ((Number) obj).intValue();
                this.$this_itemsIndexed.get(intValue4);
                return null;
            default:
                int intValue5 = ((Number) obj).intValue();
                this.$this_itemsIndexed.get(intValue5);
                return null;
        }
    }
}
