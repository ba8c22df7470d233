/*
 * Maps an integer size to an offset that is a tenth or twelfth of it, with the sign set by whether
 * source.a() returns null. kind picks which rule applies.
 */
package app.ui.profile;

import kotlin.jvm.functions.Function1;

public final class OffsetMapper implements Function1 {
    public final int kind;
    public final u.s_2 source;

    public OffsetMapper(u.s_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        int fullSize = (Integer) value;
        switch (kind) {
            case 0:
                // With 120 as input, kind 0 gives -12 when a() is null and 10 otherwise; any other
                // kind gives 10 when it is null and -10 otherwise.
                return this.source.a() == null ? -fullSize / 10 : fullSize / 12;
            default:
                return (this.source.a() != null ? -fullSize : fullSize) / 12;
        }
    }
}
