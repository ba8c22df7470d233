/*
 * Computes how much of an item's extent is left after its measured top and an offset, and writes
 * the result into a shared float state. The kind value chooses whether the offset is subtracted
 * (kind 0) or added (any other kind).
 */
package app.player

import kotlin.ranges.coerceAtLeast

class BoundsOffsetListener(
    val offset: Float,
    val size: FloatState,
    val kind: Int,
) : (ItemPayload) -> Unit {
    override fun invoke(p1: ItemPayload) {
        when (kind) {
            0 -> {
                // The low 32 bits of the packed size hold the height.
                val size = (LayoutModifiers.of(p1).size() and 0xffffffffL).toInt()
                val height = LayoutModifiers.of(p1).measure(p1, true).top
                // An extent of zero or less leaves the state unchanged. Worked example: an extent
                // of 500, a top of 120 and an offset of 20 give 360.
                if (size > 0) {
                    val updated = (size - height - offset).coerceAtLeast(0f)
                    this.size.value = updated
                }
            }
            else -> {
                val size = (LayoutModifiers.of(p1).size() and 0xffffffffL).toInt()
                if (size > 0) {
                    val bHeight = LayoutModifiers.of(p1).measure(p1, true).top
                    // This is the same as kind 0 except that the offset is added, so 500 - 120 +
                    // 20 = 400. The clamp keeps the result at 0 or above.
                    val updated = (size - bHeight + offset).coerceAtLeast(0f)
                    this.size.value = updated
                }
            }
        }
    }
}
