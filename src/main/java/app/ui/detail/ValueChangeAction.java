/*
 * Deferred action that reports an optional Integer to onValue and then a Float to onFloat. When
 * notify is set, it also sets state to false and runs onNotify.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueChangeAction implements Function0 {
    public final Integer value;
    public final Function1 onValue;
    public final Function1 onFloat;
    public final boolean useZero;
    public final boolean notify;
    public final Function0 onNotify;
    public final g1.n1_2 provider;
    public final MutableState state;

    public ValueChangeAction(Integer value, Function1 onValue, Function1 onFloat, boolean useZero, boolean notify, Function0 onNotify, g1.n1_2 provider, MutableState state) {
        this.value = value;
        this.onValue = onValue;
        this.onFloat = onFloat;
        this.useZero = useZero;
        this.notify = notify;
        this.onNotify = onNotify;
        this.provider = provider;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Float valueOf;
        Integer secs = this.value;
        // A null value skips onValue, but the later steps still run.
        if (secs != null) {
            this.onValue.invoke(secs);
        }
        Function1 onSpeed = this.onFloat;
        // useZero forces 0.0f; otherwise the Float is read from provider.h() at invoke time, not
        // at construction.
        if (this.useZero) {
            valueOf = 0.0f;
        } else {
            valueOf = this.provider.h();
        }
        onSpeed.invoke(valueOf);
        boolean shouldSkip = this.notify;
        // State is cleared before onNotify runs.
        if (shouldSkip) {
            this.state.setValue(Boolean.FALSE);
            this.onNotify.invoke();
        }
        return Unit.INSTANCE;
    }


}
