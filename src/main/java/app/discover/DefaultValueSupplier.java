/*
 * Function0 whose result depends only on a kind fixed at construction: some kinds pass false,
 * zero, null or an empty list to g1.h_2.s and return its result, and kinds 5, 8, 9, 16, 18 to 20,
 * 23 to 28 and any unlisted kind return Unit.
 */
package app.discover;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// Supplies an initial value, selected by kind.
public final class DefaultValueSupplier implements Function0 {
    /**
     * Fixed at construction, so one instance always takes the same branch on every invoke.
     */
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The result is typed Object, so nothing here checks that a caller expecting a g1.h_2.s
        // result was not given a kind that returns Unit.
        switch (kind) {
            case 0:
                return g1.h_2.s(Boolean.FALSE);
            case 1:
                return g1.h_2.s(Boolean.FALSE);
            case 2:
                // Kind 2 is the only kind that passes a number, the boxed Integer 0, instead of a
                // Boolean.
                return g1.h_2.s(0);
            case 3:
            case 4:
                // Kinds 3 and 4 stand in left-out DefaultValueSupplierPending.java: the static a() of
                // BroadcastApiBody and PostgresActionData is in no file of the build.
                throw new kotlin.NotImplementedError("DefaultValueSupplier kind " + kind + ": see DefaultValueSupplierPending.java");
            case 5:
                return Unit.INSTANCE;
            case 6:
                // Kinds 6 and 21 pass null rather than false.
                return g1.h_2.s(null);
            case 7:
                return g1.h_2.s(Boolean.FALSE);
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return g1.h_2.s(Boolean.FALSE);
            case 11:
                return g1.h_2.s(Boolean.FALSE);
            case 12:
                return g1.h_2.s(Boolean.FALSE);
            case 13:
                return g1.h_2.s(Boolean.FALSE);
            case 14:
                return g1.h_2.s(Boolean.FALSE);
            case 15:
                return g1.h_2.s(Boolean.FALSE);
            case 16:
                return Unit.INSTANCE;
            case 17:
                // Kind 17 is the only kind passing a collection, Kotlin's shared empty list.
                return g1.h_2.s(CollectionsKt.emptyList());
            case 18:
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                return g1.h_2.s(null);
            case 22:
                return g1.h_2.s(Boolean.FALSE);
            case 23:
                return Unit.INSTANCE;
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                return Unit.INSTANCE;
            // Unlisted kinds, negative ones included, fall through to Unit rather than failing.
            default:
                return Unit.INSTANCE;
        }
    }
}
