/*
 * Callback that cancels a captured OkHttp Call when invoked and returns Unit. Every variant takes
 * the same path, so variant only tells instances apart.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class CancelCallOnError implements Function1 {
    public final int variant;
    public final Call call;

    public CancelCallOnError(Call call, int variant) {
        this.variant = variant;
        this.call = call;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument obj is never read. All five branches, default included, do the same cancel,
        // so an unexpected variant value changes nothing.
        switch (this.variant) {
            case 0:
                this.call.cancel();
                return Unit.INSTANCE;
            case 1:
                this.call.cancel();
                return Unit.INSTANCE;
            case 2:
                this.call.cancel();
                return Unit.INSTANCE;
            case 3:
                this.call.cancel();
                return Unit.INSTANCE;
            default:
                this.call.cancel();
                return Unit.INSTANCE;
        }
    }
}
