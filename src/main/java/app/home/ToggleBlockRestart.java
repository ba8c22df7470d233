/*
 * Replays a MetaDetailsViewModel.renderSheet call with a toggle callback, the enabled, label,
 * selected and options-visibility flags, an option list and an option callback. invoke switches on
 * switching_field, which has case 0 and default, but both make the identical call, so the id has
 * no effect. The stored changed value goes through g1.h_2.J with bit 0 set, after the Composer,
 * and invoke returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleBlockRestart implements Function2 {
    public final int switching_field;
    public final boolean $enabled;
    public final Function0 $onOptionSelect;
    public final Function0 $onToggle;
    public final List $options;
    public final boolean $selected;
    public final boolean $showLabel;
    public final boolean $showOptions;
    public final int $$changed;

    public ToggleBlockRestart(Function0 onToggle, boolean enabled, boolean showLabel, boolean selected, List options, Function0 onOptionSelect, boolean showOptions, int changed, int switchId) {
        this.switching_field = switchId;
        this.$onToggle = onToggle;
        this.$enabled = enabled;
        this.$showLabel = showLabel;
        this.$selected = selected;
        this.$options = options;
        this.$onOptionSelect = onOptionSelect;
        this.$showOptions = showOptions;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        switch (this.switching_field) {
            case 0: {
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                // changed | 1 turns a stored 0 into 1 and a stored 4 into 5; odd values pass
                // through unchanged.
                MetaDetailsViewModel.renderSheet(this.$onToggle, this.$enabled, this.$showLabel, this.$selected, this.$options, this.$onOptionSelect, this.$showOptions, composer2, g1.h_2.J(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composer;
                ((Number) forge).intValue();
                MetaDetailsViewModel.renderSheet(this.$onToggle, this.$enabled, this.$showLabel, this.$selected, this.$options, this.$onOptionSelect, this.$showOptions, composer2, g1.h_2.J(this.$$changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
