/*
 * Holds an action callback, a FocusRequester and a flag value. When invoked with a Composer, it
 * renders one of two focusable composables with them. Variant 0 draws
 * DeviceMemory.FocusActionButton and every other variant draws ScreenComposables.FocusActionRow.
 * The second invoke argument is ignored and the result is always Unit.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickLambda implements Function2 {
    public final int variant;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final int changedFlags;

    public ClickLambda(Function0 function0, FocusRequester focusRequester, int i, int i2) {
        this.variant = i2;
        this.onClick = function0;
        this.focusRequester = focusRequester;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                // The stored flags get their lowest bit set before being passed on, so 4 becomes 5
                // and 5 stays 5.
                int flags = g1.h_2.J(this.changedFlags | 1);
                DeviceMemory.FocusActionButton(this.onClick, this.focusRequester, composer, flags);
                return Unit.INSTANCE;
            default:
                int flags2 = g1.h_2.J(this.changedFlags | 1);
                ScreenComposables.FocusActionRow(this.onClick, this.focusRequester, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
