/*
 * Zero-argument callback whose behavior depends on the constructor that built it. A FocusRequester
 * gives variant 0, which tries to take focus and reports whether that finished without an
 * exception. A MutableState gives variant 1, which sets the state to true. A CounterState gives
 * variant 2, which returns false.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import app.ui.CounterState;
import app.list.items.LazyAnchorPair;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackGuardLambda implements Function0 {
    public final int variant;
    /**
     * Holds the FocusRequester, MutableState or CounterState that matches the variant. invoke
     * casts it back without a type check.
     */
    public final Object target;

    public PlaybackGuardLambda(MutableState state) {
        this.variant = 1;
        this.target = state;
    }

    public PlaybackGuardLambda(int i, CounterState state) {
        this.variant = 2;
        this.target = state;
    }

    public PlaybackGuardLambda(LazyAnchorPair anchor, FocusRequester focusRequester) {
        this.variant = 0;
        this.target = focusRequester;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Requests focus and reports whether that succeeded without throwing.
                FocusRequester focusRequester = (FocusRequester) this.target;
                Object obj;
                try {
                    Result.Companion companion = Result.Companion;
                    FocusRequester defaultRequester = FocusRequester.Companion.getDefault();
                    obj = focusRequester.requestFocus();
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    obj = ResultKt.createFailure(th);
                }
                // obj is a Result.Failure only when the catch branch ran. So this gives TRUE after
                // a normal return and FALSE after any thrown exception.
                return Boolean.valueOf(!(obj instanceof Result.Failure));
            }
            case 1:
                ((MutableState) this.target).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default: {
                CounterState state = (CounterState) this.target;
                if (state.getIntValue() >= 0) {
                    state.getIntValue();
                }
                return Boolean.FALSE;
            }
        }
    }
}
