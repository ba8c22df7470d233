package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.tv.material3.Card

/**
 * The speed panel's list (SpeedSettingsContent's content, mode 0): a card for each of [values]
 * (SpeedCardContent), the one at [selectedSpeed] checked; a card's click hands its speed to [onSpeedSelected].
 */
class SpeedOptionsList(
    @JvmField val values: List<Float>,
    @JvmField val selectedSpeed: Float,
    @JvmField val onSpeedSelected: (Float) -> Unit,
    @JvmField val mode: Int,
) : (f0.i_2) -> Unit {
    override fun invoke(scope: f0.i_2) {
        (scope as LazyListScope).items(values) { speed ->
            Card(onClick = { onSpeedSelected(speed) }) { SpeedCardContent(speed, speed == selectedSpeed).invoke(this) }
        }
    }
}
