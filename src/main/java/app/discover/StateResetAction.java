/*
 * Function0 that, on each invoke, writes into its single captured MutableState and returns Unit;
 * depending on kind the written value is false, true, null, an empty string, the string "servers",
 * one of several BellebexFilterDialog constants or the current number plus one.
 */
package app.discover;

import androidx.compose.runtime.MutableState;
import app.settings.BellebexFilterDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Writes a fixed value into the captured state, selected by kind.
public final class StateResetAction implements Function0 {
    public final int kind;
    /**
     * Its held value must fit the kind: a Boolean for the true/false kinds, a non-null Number for
     * kind 15, and a type accepting strings, filter constants or null for the others; nothing in
     * this class checks that.
     */
    public final MutableState $state;

    public StateResetAction(int kind, MutableState state) {
        this.kind = kind;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        // Every kind except 15 writes a constant, so calling it twice leaves the same value as
        // calling it once.
        switch (kind) {
            case 0:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                // Kinds 8 and 9 both write the same "servers" string.
                this.$state.setValue("servers");
                return Unit.INSTANCE;
            case 9:
                this.$state.setValue("servers");
                return Unit.INSTANCE;
            case 10:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 12:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                // Kinds 13 and 16 to 19 each write a different BellebexFilterDialog constant.
                this.$state.setValue(BellebexFilterDialog.SIZE_RANGE);
                return Unit.INSTANCE;
            case 14:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                {
                    MutableState state = this.$state;
                    // Reads, adds one and writes back, so 3 becomes 4; intValue truncates first,
                    // so a Double 2.7 becomes 3, Integer.MAX_VALUE wraps to Integer.MIN_VALUE, and
                    // a null value throws.
                    state.setValue(((Number) state.getValue()).intValue() + 1);
                    return Unit.INSTANCE;
                }
            case 16:
                this.$state.setValue(BellebexFilterDialog.MAX_PER_RESOLUTION);
                return Unit.INSTANCE;
            case 17:
                this.$state.setValue(BellebexFilterDialog.SORT);
                return Unit.INSTANCE;
            case 18:
                this.$state.setValue(BellebexFilterDialog.MAX_RESULTS);
                return Unit.INSTANCE;
            case 19:
                this.$state.setValue(BellebexFilterDialog.MAX_PER_QUALITY);
                return Unit.INSTANCE;
            case 20:
                // Kind 20 clears to the empty string rather than to null.
                this.$state.setValue("");
                return Unit.INSTANCE;
            case 21:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 22:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 23:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 25:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 26:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 27:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 28:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            // Kind 11, kinds 21 to 28 and any unlisted kind write null.
            default:
                this.$state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
