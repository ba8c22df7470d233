package app.player

import androidx.compose.runtime.MutableState

/** Delayed state updates and color-to-HSV sync, chosen by [kind]. */
class SwatchSyncLambda(
    private val kind: Int,
    // color to convert to HSV (kind 1)
    private val value: Int,
    private val source: MutableState<Any?>,
    private val target: MutableState<Any?>,
) {
    suspend operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                // A null source skips the delay entirely, so target is left unchanged.
                if ((source.value as Long?) != null) {
                        kotlinx.coroutines.delay(3_000L)
                        target.value = true
                    }
                return Unit
            }
            1 -> {
                if (value != (source.value as Number).toInt()) {
                        val hsv = FloatArray(3)
                        // The alpha byte is forced to 0xFF so any transparency in value has no
                        // effect on the conversion. For example, 0x00FF0000 converts as opaque
                        // red, giving hue 0.
                        android.graphics.Color.colorToHSV(0xFF000000.toInt() or value, hsv)
                        target.value = hsv
                        // Storing the converted color in source makes a later run with the same
                        // value a no-op.
                        source.value = value
                    }
                return Unit
            }
            // The last kind stands in left-out SwatchSyncLambdaPending.kt: app.ui.detail.DetailUiState is in no file.
            else -> TODO("SwatchSyncLambda kind $kind: see SwatchSyncLambdaPending.kt")
        }
    }
}
