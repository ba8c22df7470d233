/*
 * Item content lambda for a lazy list, with two row layouts chosen by kind. Kind 0 renders a
 * SubtitleSyncCue through SubtitleTimingKt.cueItem, and kind 1 renders a PresetOption through
 * DeviceMemory.OptionRow. invoke receives the item scope, the item index, the Composer and an int
 * of flags, then looks up the item at that index. It wraps onItemClick and the item in an
 * ActionLambda4 and marks the selected row. The two constructors differ only in parameter order
 * and in the kind they fix.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.settings.DeviceMemory;
import app.settings.PresetOption;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class RowItemContent implements Function4 {
    /**
     * 0 from the first constructor and 1 from the second; any non-zero value takes the
     * preset-option branch.
     */
    public final int kind;
    public final FocusRequester colors;
    public final Function1 onItemClick;
    public final List items;
    public final int selectedIndex;

    public RowItemContent(List items, int selectedIndex, FocusRequester colors, Function1 onItemClick) {
        this.kind = 0;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.colors = colors;
        this.onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int dirty;
        switch (this.kind) {
            case 0:
                LazyItemScope itemScope = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // When bits 2 and 4 of the incoming flags are both clear, one of them is added
                // based on composer.f(itemScope): 4 if it returns true, 2 otherwise. Flags that
                // already carry either bit are kept as given.
                if ((intValue2 & 6) == 0) {
                    dirty = intValue2 | (((g1.k0_2) composer).f(itemScope) ? 4 : 2);
                } else {
                    dirty = intValue2;
                }
                // Same scheme for the index, using bits 16 and 32 and composer.d(intValue).
                if ((intValue2 & 48) == 0) {
                    dirty |= ((g1.k0_2) composer).d(intValue) ? 32 : 16;
                }
                // 147 covers bits 1, 2, 16 and 128. The second argument is false only when bits 2,
                // 16 and 128 are set and bit 1 is clear: dirty 146 gives false, while 147 or 18
                // gives true.
                if (((g1.k0_2) composer).U(dirty & 1, (dirty & 147) != 146)) {
                    // The index must lie within items, or get throws IndexOutOfBoundsException.
                    SubtitleSyncCue subtitleSyncCue = (SubtitleSyncCue) this.items.get(intValue);
                    ((g1.k0_2) composer).d0(1054366870);
                    float f3 = SubtitleTimingKt.cueSpacing;
                    // Only the row whose position equals selectedIndex receives the focus
                    // requester, and every other row gets null; with selectedIndex 3, only row 3
                    // gets colors.
                    FocusRequester focusRequester = intValue == this.selectedIndex ? this.colors : null;
                    boolean changedInstance = ((g1.k0_2) composer).f(this.onItemClick) | ((g1.k0_2) composer).f(subtitleSyncCue);
                    // Reuse the cached click handler unless its inputs changed.
                    Object R = ((g1.k0_2) composer).R();
                    // A new ActionLambda4 is built when onItemClick or the cue differs, or when R
                    // returns g1.m_2.a.
                    if (changedInstance || R == g1.m_2.a) {
                        R = new ActionLambda4(this.onItemClick, subtitleSyncCue, 0);
                        ((g1.k0_2) composer).o0(R);
                    }
                    SubtitleTimingKt.cueItem(subtitleSyncCue, f3, focusRequester, (Function0) R, composer, 48);
                    ((g1.k0_2) composer).p(false);
                } else {
                    ((g1.k0_2) composer).X();
                }
                return Unit.INSTANCE;
            default:
                LazyItemScope itemScope2 = (LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    dirty = intValue4 | (((g1.k0_2) composer2).f(itemScope2) ? 4 : 2);
                } else {
                    dirty = intValue4;
                }
                if ((intValue4 & 48) == 0) {
                    dirty |= ((g1.k0_2) composer2).d(intValue3) ? 32 : 16;
                }
                if (((g1.k0_2) composer2).U(dirty & 1, (dirty & 147) != 146)) {
                    PresetOption presetOption = (PresetOption) this.items.get(intValue3);
                    ((g1.k0_2) composer2).d0(273145817);
                    String str = presetOption.label;
                    // Here selectedIndex is compared with the option's value, not its position, so
                    // the checked row is the one whose value matches. Focus, by contrast, goes to
                    // position 0.
                    boolean z2 = presetOption.value == this.selectedIndex;
                    boolean changedInstance2 = ((g1.k0_2) composer2).f(this.onItemClick) | ((g1.k0_2) composer2).f(presetOption);
                    Object R2 = ((g1.k0_2) composer2).R();
                    if (changedInstance2 || R2 == g1.m_2.a) {
                        R2 = new ActionLambda4(this.onItemClick, presetOption, 2);
                        ((g1.k0_2) composer2).o0(R2);
                    }
                    // Only the first item takes the focus requester.
                    Modifier modifier = w1.n_2.b;
                    if (intValue3 == 0) {
                        modifier = b2.d_2.d(modifier, this.colors);
                    }
                    DeviceMemory.OptionRow(str, z2, (Function0) R2, modifier, composer2, 0);
                    ((g1.k0_2) composer2).p(false);
                } else {
                    ((g1.k0_2) composer2).X();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Same fields as the first constructor, with onItemClick and colors swapped in the parameter
     * list; fixes kind 1.
     */
    public RowItemContent(List items, int selectedIndex, Function1 onItemClick, FocusRequester colors) {
        this.kind = 1;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onItemClick = onItemClick;
        this.colors = colors;
    }
}
