/*
 * Zero-argument callback that passes its captured Stream to the captured Function1 and returns
 * Unit. All three switch branches do the same thing, so the variant has no effect. A change to one
 * branch has to be copied to the others to keep it that way.
 */
package app.player;

import com.sysalin.tv.domain.model.Stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StreamActionLambda implements Function0 {
    public final int variant;
    public final Function1 $onAction;
    public final Stream $stream;

    public StreamActionLambda(Function1 function1, Stream stream, int variant) {
        this.variant = variant;
        this.$onAction = function1;
        this.$stream = stream;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Whatever the action returns is discarded; Unit.INSTANCE is returned in every
                    // case.
                    this.$onAction.invoke(this.$stream);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.$onAction.invoke(this.$stream);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.$onAction.invoke(this.$stream);
                    return Unit.INSTANCE;
                }
        }
    }
}
