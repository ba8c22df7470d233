/*
 * Packages three small actions over one MutableState, one callback and one boolean. Kind 0 clears
 * the state to false and then invokes the callback if the boolean is set. Kind 1 either sets the
 * flag through HomeScreenComposables or invokes the callback. Kind 2, made by the second
 * constructor, returns a Boolean test.
 */
package app.catalog.prefetch;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;


import androidx.compose.runtime.MutableState;
import app.home.PosterComposablesKt;
import app.ui.detail.HomeScreenComposables;

public final class StateToggleAction implements Function0 {
    public final int kind;
    public final boolean $onlyIfVisible;
    public final Function0 $onClick;
    public final MutableState $showDialog$delegate;

    /**
     * Kind is taken as given, so this constructor can also produce kind 2 or any other value,
     * which then runs the default branch.
     */
    public StateToggleAction(int kind, MutableState $showDialog$delegate, Function0 $onClick, boolean $onlyIfVisible) {
        this.kind = kind;
        this.$onlyIfVisible = $onlyIfVisible;
        this.$onClick = $onClick;
        this.$showDialog$delegate = $showDialog$delegate;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$showDialog$delegate.setValue(Boolean.FALSE);
                if (this.$onlyIfVisible) {
                    // The state is cleared before the callback runs, so the callback already sees
                    // false.
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.$onlyIfVisible) {
                    HomeScreenComposables.setFlag(this.$showDialog$delegate, true);
                } else {
                    this.$onClick.invoke();
                }
                return Unit.INSTANCE;
            default:
                // Evaluation short-circuits left to right. If readFlag is false the callback is
                // never invoked. If it returns true, the callback must return a Boolean or the
                // cast throws. The result is true only when onlyIfVisible is false.
                return PosterComposablesKt.readFlag(this.$showDialog$delegate) && (Boolean) this.$onClick.invoke() && !this.$onlyIfVisible;
        }
    }

    public StateToggleAction(Function0 $onClick, boolean $onlyIfVisible, MutableState $showDialog$delegate) {
        this.kind = 2;
        this.$onClick = $onClick;
        this.$onlyIfVisible = $onlyIfVisible;
        this.$showDialog$delegate = $showDialog$delegate;
    }
}
