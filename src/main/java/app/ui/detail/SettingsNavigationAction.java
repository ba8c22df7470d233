/*
 * A no-argument action whose behaviour is chosen by kind, fixed at construction. For kind 10 it
 * sends RetryLoadEvent.INSTANCE to the view model's onEvent and returns Unit.
 */
package app.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNavigationAction implements Function0 {
    public final int kind;
    public final MetaDetailsViewModel navigator;

    /**
     * The view model comes first and kind second, the reverse of the field order.
     */
    public SettingsNavigationAction(MetaDetailsViewModel navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 10:
                this.navigator.onEvent(RetryLoadEvent.INSTANCE);
                return Unit.INSTANCE;
            default:
                // Kinds 0 to 9, 11, 12 and the default stand in left-out SettingsNavigationActionPending.java:
                // their events are declared in no file.
                throw new kotlin.NotImplementedError("SettingsNavigationAction kind " + this.kind + ": see SettingsNavigationActionPending.java");
        }
    }
}
