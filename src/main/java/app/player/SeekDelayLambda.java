/*
 * Seek callback that turns an incoming Integer into a target position. Mode 0 subtracts it from
 * offset and any other mode adds it. The target goes to onSeek, and onError.a() is then called
 * once the target reaches a one-minute bound and allowRetry is set.
 */
package app.player;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekDelayLambda implements Function1 {
    public final boolean allowRetry;
    public final FocusRequester onError;
    public final Function1 onSeek;
    public final int offset;
    public final int mode;

    public SeekDelayLambda(int offset, Function1 onSeek, boolean allowRetry, FocusRequester onError, int mode) {
        this.mode = mode;
        this.offset = offset;
        this.onSeek = onSeek;
        this.allowRetry = allowRetry;
        this.onError = onError;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int targetPositionMs;
        // The argument must be a non-null Integer; anything else throws from the cast or unboxing
        // before onSeek runs.
        int delta = (Integer) value;
        switch (this.mode) {
            case 0:
                // Example: offset 10000 and delta 75000 give -65000. onSeek receives -65000
                // unclamped, and with allowRetry true the bound check then passes.
                targetPositionMs = this.offset - delta;
                this.onSeek.invoke(Integer.valueOf(targetPositionMs));
                // Past the one-minute limit: request focus, ignoring any failure.
                if (targetPositionMs <= -60000 && this.allowRetry) {
                    try {
                        Result.Companion companion = Result.Companion;
                        FocusRequester requesterCompanion = FocusRequester.b;
                        this.onError.a();
                    } catch (Throwable error) {
                        Result.Companion companion = Result.Companion;
                        ResultKt.createFailure(error);
                    }
                }
                return Unit.INSTANCE;
            default:
                targetPositionMs = delta + this.offset;
                this.onSeek.invoke(Integer.valueOf(targetPositionMs));
                // Mirror of mode 0: offset 50000 plus delta 15000 gives 65000, which is at or
                // above 60000, so onError.a() runs after onSeek. A target of 59999 would not
                // trigger it.
                if (targetPositionMs >= 60000 && this.allowRetry) {
                    try {
                        Result.Companion companion = Result.Companion;
                        FocusRequester requesterCompanion = FocusRequester.b;
                        this.onError.a();
                    } catch (Throwable error) {
                        Result.Companion companion = Result.Companion;
                        ResultKt.createFailure(error);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
