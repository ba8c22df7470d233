/*
 * Provides two shared pointer-input handlers that differ only in the MultiLambda they build:
 * TAP_HANDLER passes 24 and SECONDARY_TAP_HANDLER passes 26. Each invoke passes the scope, a new
 * MultiLambda and the continuation to c3_2.d.
 */
package app.ui.profile;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.dialogs.MultiLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import coroutines2.c3_2;

public final class PointerEventHandler implements PointerInputEventHandler {
    public static final PointerEventHandler TAP_HANDLER = new PointerEventHandler(0);
    public static final PointerEventHandler SECONDARY_TAP_HANDLER = new PointerEventHandler(1);
    public final int kind;

    public PointerEventHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(q2.a0 scope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object result = c3_2.d(scope, new MultiLambda(24), continuation);
                // When c3_2.d returns the COROUTINE_SUSPENDED marker, the marker is returned
                // unchanged so the caller suspends. Any other result is replaced by Unit.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            default:
                Object result2 = c3_2.d(scope, new MultiLambda(26), continuation);
                return result2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result2 : Unit.INSTANCE;
        }
    }
}
