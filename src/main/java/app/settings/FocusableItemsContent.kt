/*
 * Draws one entry of a lazy list of color options. invoke folds the index into the dirty value
 * and, depending on U, either runs itemContent or calls X. itemContent reads the color of
 * items[index] and marks it selected when it matches the color in focusState. It keeps a
 * PlaybackProgressUpdate over that color, focusState and onFocus as the click handler, and
 * attaches selectedModifier and first to the matching indices before calling
 * SettingsAction.colorOption.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.player.PlaybackProgressUpdate
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4

class FocusableItemsContent(
    val items: List<*>,
    val selectedIndex: Int,
    val selectedModifier: FocusRequester,
    val first: FocusRequester,
    val focusState: MutableState<d2.z_2>,
    val onFocus: g1.o1_2
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 16 and 32 are both clear, d(index) decides: true adds 32, false adds 16.
        if ((dirty and 48) == 0) {
            dirty = dirty or if ((composer as g1.k0_2).d(index)) 32 else 16
        }
        val composerImpl = composer as g1.k0_2
        // With mask 145 the second argument is false only when bit 0 is clear and bits 4 and 7 are
        // set, e.g. dirty 144.
        if (composerImpl.U(dirty and 1, (dirty and 145) != 144)) {
            itemContent(index, composer, composerImpl)
        } else {
            composerImpl.X()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun itemContent(index: Int, composer: Composer, composerImpl: g1.k0_2) {
        val color = (items[index] as d2.z_2).a
        val argb = d2.i0_2.D(color)
        val focusSelected: Boolean
        var transparent: Boolean
        if (argb == d2.i0_2.D(focusState.value.a)) {
            focusSelected = true
            transparent = true
        } else {
            focusSelected = false
            transparent = true
        }
        // transparent is true on both branches above, so only a nonzero c(color) clears it.
        if (d2.z_2.c(color) != 0.0f) {
            transparent = false
        }

        // Reuse the remembered click handler unless the color changed
        val invoke = composerImpl.e(color)
        var toggleModifier = composerImpl.R()
        if (invoke || toggleModifier === g1.m_2.a) {
            toggleModifier = PlaybackProgressUpdate(color, focusState, onFocus)
            composerImpl.o0(toggleModifier)
        }

        val base: Modifier = w1.n_2.b
        // selectedModifier goes to selectedIndex and first to index 0; the two are chained with d,
        // so index 0, when selected, gets both.
        val modifierY = (if (index == selectedIndex) b2.d_2.d(base, selectedModifier) else base)
            .d(if (index == 0) b2.d_2.d(base, first) else base)

        SettingsAction.colorOption(
            color,
            focusSelected, transparent, toggleModifier as Function0<Unit>,
            modifierY,
            composer, 0
        )
    }
}
