/*
 * Pointer-input handler that hands its scope, a gesture detector and a FocusRequester to a new
 * SwitchLambda and runs it through c3_2.d.
 */
package app.ui.profile;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import x2.m2_2;

import coroutines2.c3_2;

import app.ui.lambdas.SwitchLambda;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final m2_2 $gestureDetector;
    public final FocusRequester $onTap;

    public PointerInputHandler(m2_2 gestureDetector, FocusRequester focusRequester) {
        this.$gestureDetector = gestureDetector;
        this.$onTap = focusRequester;
    }

    @Override
    public final Object invoke(q2.a0 scope, Continuation continuation) {
        // A new SwitchLambda is built on every invoke, so it holds the scope of that call. The
        // suspension marker passes through, and any other result becomes Unit.
        Object result = c3_2.d(scope, new SwitchLambda(scope, this.$gestureDetector, this.$onTap), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
