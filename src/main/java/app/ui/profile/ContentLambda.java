/*
 * Holds the arguments for one profileSelectionGrid call and replays them when Compose invokes this
 * two-argument function. The constructor only stores values. invoke casts its first argument to
 * Composer, runs g1.h_2.J on the two masks, then calls profileSelectionGrid with the eleven stored
 * values in field order.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final List items;
    public final int columns;
    public final boolean enabled;
    public final boolean visible;
    public final Map labelsById;
    public final Map valuesById;
    public final Map iconsById;
    public final Function1 onItemClick;
    public final Function1 onItemFocus;
    public final Function1 onItemLongPress;
    public final Function0 onBack;
    public final int flagsMask;
    public final int defaultMask;

    public ContentLambda(List items,
            int columns,
            boolean enabled,
            boolean visible,
            Map labelsById,
            Map valuesById,
            Map iconsById,
            Function1 onItemClick,
            Function1 onItemFocus,
            Function1 onItemLongPress,
            Function0 onBack,
            int flagsMask,
            int defaultMask) {
        this.items = items;
        this.columns = columns;
        this.enabled = enabled;
        this.visible = visible;
        this.labelsById = labelsById;
        this.valuesById = valuesById;
        this.iconsById = iconsById;
        this.onItemClick = onItemClick;
        this.onItemFocus = onItemFocus;
        this.onItemLongPress = onItemLongPress;
        this.onBack = onBack;
        this.flagsMask = flagsMask;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a Composer or the cast throws ClassCastException; second is never read.
        Composer composer = (Composer) first;
        // The low bit is set before the call, so a flagsMask of 6 goes in as 7, while one that
        // already has it, such as 5, stays 5.
        final int updatedChanged = g1.h_2.J(this.flagsMask | 1);
        final int defaultChanged = g1.h_2.J(this.defaultMask);

        ProfileComponents.profileSelectionGrid(
            items,
            columns,
            enabled,
            visible,
            labelsById,
            valuesById,
            iconsById,
            onItemClick,
            onItemFocus,
            onItemLongPress,
            onBack
        );

        return Unit.INSTANCE;
    }
}
