/*
 * Adapts a stored target into a pointer-input handler. On each call it wraps the target in a
 * lambda chosen by mode, then hands that lambda, the pointer scope and the continuation to
 * CoroutineHelper.runWithReceiver. Modes 0, 1 and 2 treat the target as a Function0 and differ
 * only in the ActionLambda variant number. Any other mode treats the target as a SlideshowTarget
 * wrapped in a DispatchLambda.
 */
package app.player;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.input.ProviderRequest;
import app.slideshow.SlideshowTarget;
import app.ui.nodes.DispatchLambda;
import coroutines2.CoroutineHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

public final class AdjustBufferContinuation implements PointerInputEventHandler {
    public final int mode;
    /**
     * The runtime type must match mode: a Function0 for modes 0 to 2 and a SlideshowTarget for any
     * other mode. A mismatch makes the cast in invoke throw ClassCastException.
     */
    public final Object target;

    public AdjustBufferContinuation(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final Object invoke(ProviderRequest pointerInput, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                Function0 action = (Function0) this.target;
                ActionLambda lambda = new ActionLambda(1, action);
                Object result = CoroutineHelper.runWithReceiver(pointerInput, lambda, continuation);
                // If the helper suspended, the COROUTINE_SUSPENDED marker is returned so the
                // coroutine resumes later. Any completed result is replaced by Unit.
                return (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? Unit.INSTANCE : result;
            }
            case 1: {
                Function0 action = (Function0) this.target;
                ActionLambda lambda = new ActionLambda(5, action);
                Object result = CoroutineHelper.runWithReceiver(pointerInput, lambda, continuation);
                return (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? Unit.INSTANCE : result;
            }
            case 2: {
                Function0 action = (Function0) this.target;
                ActionLambda lambda = new ActionLambda(6, action);
                Object result = CoroutineHelper.runWithReceiver(pointerInput, lambda, continuation);
                return (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? Unit.INSTANCE : result;
            }
            default: {
                SlideshowTarget target = (SlideshowTarget) this.target;
                DispatchLambda lambda = new DispatchLambda(target, 13);
                Object result = CoroutineHelper.runWithReceiver(pointerInput, lambda, continuation);
                return (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? Unit.INSTANCE : result;
            }
        }
    }
}
