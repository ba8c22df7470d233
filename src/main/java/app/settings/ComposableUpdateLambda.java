/*
 * Stores the arguments of one singleChoiceDialog call and, when invoked with a Composer and an
 * Integer, makes that same call again, so the dialog can be drawn again with identical inputs.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import java.util.List;

import runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableUpdateLambda implements Function2 {
    public final List items;
    public final float maxWidth;
    public final float minWidth;
    public final Function0 onClose;
    public final Function1 onSelect;
    public final Object selected;
    public final String subtitle;
    public final String title;
    public final int changed;
    public final int changed1;

    public ComposableUpdateLambda(String title, List items, Object selected, Function1 onSelect, Function0 onClose, String subtitle, float minWidth, float maxWidth, int changed, int changed1) {
        this.title = title;
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.subtitle = subtitle;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // changed gets bit 1 set (for example 4 becomes 5) and then goes through
        // updateChangedFlags, while changed1 is passed on unaltered and the stored values follow
        // the dialog's own parameter order.
        SettingsComponents.singleChoiceDialog(this.title, this.items, this.selected, this.onSelect, this.onClose, this.subtitle, this.minWidth, this.maxWidth, (Composer) obj, ComposerKt.updateChangedFlags(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
