/*
 * A suspend step that, when enabled, raises a float state to at least minValue, or resets it to 0
 * when not enabled.
 */
package app.player

import androidx.compose.runtime.MutableFloatState as FloatState

class MaxValueCoroutine(
    val enabled: Boolean,
    val minValue: Float,
    val size: FloatState,
) {
    suspend fun run() {
        val targetValue = if (enabled) {
            val _cp = PlayerOverlayKt.compactPaddingDp
            // For example, a value of 4 with a minimum of 8 gives 8, while 12 stays 12.
            kotlin.math.max(size.value, minValue)
        } else {
            0f
        }
        val _cp2 = PlayerOverlayKt.compactPaddingDp
        this.size.value = targetValue
    }
}
