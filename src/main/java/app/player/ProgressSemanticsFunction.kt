/*
 * Acts as a one-argument callback whose job depends on mode. Mode 0 treats the argument as a
 * semantics receiver and gives it a content description and a progress value. Any other mode
 * treats it as layout coordinates and reports an offset to a Float callback.
 */
package app.player

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo

internal class ProgressSemanticsFunction(
    private val value: Float,
    private val mode: Int,
    private val target: Any?,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val description = target as String
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = description
                // The range is fixed at 0 to 1, so value is read as a fraction, where 0.25 means a
                // quarter done.
                receiver.progressBarRangeInfo = ProgressBarRangeInfo(value, 0.0f..1.0f)
            }

            else -> {
                val onOffset = target as (Float) -> Unit
                val coordinates = p1 as LayoutCoordinates
                // If the root or the element has zero height, nothing is reported.
                val rootHeight = coordinates.findRootCoordinates().size.height
                // Reports the distance from the element's top to the bottom of the root, plus the extra value.
                if (rootHeight > 0 && coordinates.size.height > 0) {
                    // For example, a root height of 1000, an element top of 700 and a value of 20
                    // give 320; a negative result is clamped to 0.
                    onOffset(
                        (rootHeight - coordinates.findRootCoordinates()
                            .localBoundingBoxOf(coordinates, true).top + value).coerceAtLeast(0.0f)
                    )
                }
            }
        }
    }
}
