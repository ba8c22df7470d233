/*
 * Composable lambda for a list item: it draws a shimmer bar with the given brush and tint, or
 * skips its group when the composer allows skipping.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.list.items.LazyAnchorPair
import app.settings.ComposeHelpers
import graphics.Brush2
import runtime.ComposerImpl

class ShimmerBarItemContent(
    val tint: Long,
    val brush: Brush2,
) : (LazyAnchorPair, Composer, Int) -> Unit {
    override fun invoke(
        item: LazyAnchorPair,
        internal: Composer,
        changed: Int,
    ) {
        // True unless bit 4 is set and bit 0 is clear. For example, changed 16 gives false and 17
        // gives true.
        val changedFlag = (changed and 17) != 16
        val forceFlag = changed and 1
        val composerImpl = internal as ComposerImpl
        // Skips the content when the composer reports nothing changed
        if (composerImpl.shouldExecute(forceFlag, changedFlag)) {
            ComposeHelpers.ShimmerBar(brush, tint, internal, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
