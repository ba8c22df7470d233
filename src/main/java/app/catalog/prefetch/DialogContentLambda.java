/*
 * Holds up to ten captured values in shared Object fields and, when called with a composer, acts
 * according to which constructor built it. The String/Integer constructor gives kind 0, whose
 * invoke throws NotImplementedError. The HomeViewModel constructor gives kind 1, which casts each
 * field back to its kind-1 type and calls HomeScreenKt.renderHomeCarousel.
 */
package app.catalog.prefetch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.home.HomeScreenKt;
import app.home.HomeUiState;
import app.home.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DialogContentLambda implements Function2 {
    /**
     * Never passed in. The constructor chosen sets it, so a caller selects a kind only by the
     * argument types it supplies.
     */
    public final int kind;
    /**
     * Kind 0 stores Strings, Integers and a Modifier in these slots, while kind 1 stores a view
     * model, UI state and lambdas. Only the kind-1 types are ever cast back.
     */
    public final Object $first;
    public final Object $second;
    /**
     * The one primitive field. Both constructors store their boolean here, and kind 1 passes it as
     * the seventh carousel argument.
     */
    public final boolean $seventh;
    public final Object $sixth;
    public final Object $eighth;
    public final Object $third;
    public final Object $ninth;
    public final Object $fourth;
    public final Object $fifth;
    public final Object $tenth;

    /**
     * The flags argument is accepted but not stored.
     */
    public DialogContentLambda(String first, String second, boolean seventh, Integer sixth, Integer eighth,
            String third, Integer ninth, String fourth, String fifth, Modifier tenth, int flags) {
        this.kind = 0;
        this.$first = first;
        this.$second = second;
        this.$seventh = seventh;
        this.$sixth = sixth;
        this.$eighth = eighth;
        this.$third = third;
        this.$ninth = ninth;
        this.$fourth = fourth;
        this.$fifth = fifth;
        this.$tenth = tenth;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // Kind 0 stands in left-out DialogContentLambdaPending.java: PartyHost has no dialogContent in any
                // file of the build.
                throw new kotlin.NotImplementedError("DialogContentLambda kind 0: see DialogContentLambdaPending.java");
            // P2 is not read. The cast of p1 still throws ClassCastException if the first argument
            // is not a Composer.
            default:
                {
                    Composer composer = (Composer) p1;
                    // Field names are shared between kinds, so $sixth holds a Function1 here but
                    // an Integer in kind 0. Constructing with one kind and casting with the other
                    // throws ClassCastException.
                    // The source-form renderHomeCarousel takes no composer or flag word.
                    HomeScreenKt.renderHomeCarousel((HomeViewModel) this.$first, (HomeUiState) this.$second,
                            (Function3) this.$third, (Function1) this.$fourth, (Function1) this.$fifth,
                            (Function1) this.$sixth, this.$seventh, (Function2) this.$eighth, (Function1) this.$ninth,
                            (Function2) this.$tenth);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Parameters map to fields of the same ordinal name. Invoke passes them back in that order, so
     * $third through $tenth must keep these exact types.
     */
    public DialogContentLambda(HomeViewModel first, HomeUiState second, Function3 third, Function1 fourth,
            Function1 fifth, Function1 sixth, boolean seventh, Function2 eighth, Function1 ninth, Function2 tenth,
            int flags) {
        this.kind = 1;
        this.$first = first;
        this.$second = second;
        this.$third = third;
        this.$fourth = fourth;
        this.$fifth = fifth;
        this.$sixth = sixth;
        this.$seventh = seventh;
        this.$eighth = eighth;
        this.$ninth = ninth;
        this.$tenth = tenth;
    }
}
