/*
 * Renders one lazy list item as a ShuffleLoadingPlaceholder drawn with the given shape. Only the
 * item at index 0 gets an extended modifier: first a remembered FocusPropertiesHandler2 for
 * upFocusRequester when hasUpTarget is set, then a wrapper built from firstItemFocusRequester.
 * When the composerImpl.U check fails, nothing is drawn and composerImpl.X is called instead.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.player.FocusPropertiesHandler2

class LibraryItemContent(
    private val content: RoundedCornerShape,
    private val firstItemFocusRequester: FocusRequester,
    private val hasUpTarget: Boolean,
    private val upFocusRequester: FocusRequester,
    private val modifier: Modifier,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lazyAnchorPair: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        var i2 = changed
        // When neither bit 16 nor bit 32 of changed is set, the result of composerImpl.d for i is
        // folded in as 32 when true and 16 when false.
        if ((i2 and 48) == 0) {
            i2 = i2 or if ((composer as g1.k0_2).d(i)) 32 else 16
        }
        val composerImpl = composer as g1.k0_2
        // Mask 145 keeps bits 1, 16 and 128, so the second argument is false only for exactly 144:
        // changed 144 gives false, while 145 or 160 give true.
        if (composerImpl.U(i2 and 1, (i2 and 145) != 144)) {
            var modifier = this.modifier
            if (i == 0) {
                // The first item takes the initial focus
                composerImpl.d0(-610186531)
                val companion = w1.n_2.b
                val requestFocus = b2.d_2.d(companion, firstItemFocusRequester)
                if (hasUpTarget) {
                    composerImpl.d0(-609953225)
                    val instance2 = upFocusRequester
                    val targetChanged = composerImpl.f(instance2)
                    var rememberedValue = composerImpl.R()
                    // The handler is rebuilt and stored only when composerImpl.f returns true for
                    // upFocusRequester or the slot holds g1.m_2.a; otherwise the stored one is
                    // reused.
                    if (targetChanged || rememberedValue === g1.m_2.a) {
                        rememberedValue = FocusPropertiesHandler2(instance2, 19)
                        composerImpl.o0(rememberedValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    modifier = b2.d_2.b(modifier, rememberedValue as Function1<Any?, Unit>)
                    composerImpl.p(false)
                } else {
                    composerImpl.d0(-609701660)
                    composerImpl.p(false)
                }
                modifier = requestFocus.d(modifier)
                composerImpl.p(false)
            } else {
                composerImpl.d0(-609510483)
                composerImpl.p(false)
            }
            ShuffleLoadingPlaceholder(content, modifier)
        } else {
            composerImpl.X()
        }
    }
}
