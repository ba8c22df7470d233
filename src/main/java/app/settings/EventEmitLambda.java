/*
 * Holds back one call of onEvent with a stored SettingsSectionSpec until invoked; both switch
 * branches pass the same item, so the variant does not change what is sent.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EventEmitLambda implements Function0 {
    public final int variant;
    public final Function1 onEvent;
    public final SettingsSectionSpec item;

    public EventEmitLambda(Function1 onEvent, SettingsSectionSpec item, int variant) {
        this.variant = variant;
        this.onEvent = onEvent;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.onEvent.invoke(this.item);
                // Returns Unit because Function0 must give an Object result.
                return Unit.INSTANCE;
            default:
                this.onEvent.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
