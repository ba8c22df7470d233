/*
 * Runs a captured action while updating a MutableState, using an update rule chosen by an integer
 * variant. Many variants either reset a Boolean state to false or set it to true before running
 * the action, or treat a true state as a pending flag that is cleared instead of running the
 * action. Variants 14 and 15 store AddonLoadState values instead, and five variants throw. Both
 * constructors fill the same three fields and differ only in parameter order.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import app.catalog.AddonLoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {

    public final int variant;

    /**
     * Holds a Boolean for every non-throwing variant except 14 and 15, which write AddonLoadState
     * values; variants that call getValue cast it to Boolean and throw ClassCastException on
     * anything else.
     */
    public final MutableState state;

    public final Function0 action;

    public ToggleAction(Function0 action, MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Function0 action = this.action;
        MutableState state = this.state;
        Unit unit;
        // The variant selects how the state is updated around the action
        switch (variant) {
            // Variants 0, 1, 2, 21 and 22 write false before invoking the action, so the action
            // already sees the state cleared.
            case 0:
                state.setValue(Boolean.FALSE);
                action.invoke();
                break;
            case 1:
                state.setValue(Boolean.FALSE);
                action.invoke();
                break;
            case 2:
                state.setValue(Boolean.FALSE);
                action.invoke();
                break;
            // If the state is true it is cleared and the action does not run; if false the action
            // runs and the state stays false. Variants 7, 9, 10, 16, 18, 19 and the default follow
            // the same rule, so a true state needs two invocations before the action runs.
            case 3:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            // Variants 4, 6, 11 and 17 set the state to true and then run the action, even when it
            // was already true.
            case 4:
                state.setValue(Boolean.TRUE);
                action.invoke();
                break;
            // Variants 5, 8, 20, 23 and 24 throw UnsupportedOperationException without touching
            // the state or running the action.
            case 5:
                // Case 5 (app.player.PlaybackPhase) stands in left-out ToggleActionPending.java.
                throw new UnsupportedOperationException("ToggleAction case 5: see ToggleActionPending.java");
            case 6:
                state.setValue(Boolean.TRUE);
                action.invoke();
                break;
            case 7:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 8:
                // Case 8 (app.ui2.CatalogPatterns) stands in left-out ToggleActionPending.java.
                throw new UnsupportedOperationException("ToggleAction case 8: see ToggleActionPending.java");
            case 9:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 10:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 11:
                state.setValue(Boolean.TRUE);
                action.invoke();
                break;
            // Variants 12 and 13 only read the state: a true value skips the action, a false value
            // runs it, and nothing is written.
            case 12:
                if (((Boolean) state.getValue()).booleanValue()) {
                    unit = Unit.INSTANCE;
                } else {
                    action.invoke();
                    unit = Unit.INSTANCE;
                }
                return unit;
            case 13:
                if (((Boolean) state.getValue()).booleanValue()) {
                    unit = Unit.INSTANCE;
                } else {
                    action.invoke();
                    unit = Unit.INSTANCE;
                }
                return unit;
            // The state is set before the action runs, so the action observes Collections here and
            // CatalogOrder in variant 15.
            case 14:
                state.setValue(AddonLoadState.Collections);
                action.invoke();
                break;
            case 15:
                state.setValue(AddonLoadState.CatalogOrder);
                action.invoke();
                break;
            case 16:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 17:
                state.setValue(Boolean.TRUE);
                action.invoke();
                break;
            case 18:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 19:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
            case 20:
                // Case 20 (KeyUtils.setFlag) stands in left-out ToggleActionPending.java.
                throw new UnsupportedOperationException("ToggleAction case 20: see ToggleActionPending.java");
            case 21:
                state.setValue(Boolean.FALSE);
                action.invoke();
                break;
            case 22:
                state.setValue(Boolean.FALSE);
                action.invoke();
                break;
            // Cases 23 and 24 (PlayerTrackInfo's disabled and value) stand in left-out ToggleActionPending.java.
            case 23:
            case 24:
                throw new UnsupportedOperationException("ToggleAction case " + variant + ": see ToggleActionPending.java");
            // Catches negative values and any variant above 24 with the clear-or-run rule.
            default:
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                } else {
                    action.invoke();
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same as the first constructor with state and action swapped; the two signatures differ only
     * in argument order, which lets both exist as overloads.
     */
    public ToggleAction(MutableState state, Function0 action, int variant) {
        this.variant = variant;
        this.state = state;
        this.action = action;
    }
}
