package app.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer

/** The player's panels that their restart lambdas name (SpeedSliderContent: the playback speed). */
object PlayerPanels {
    /** The speeds the speed panel offers. */
    private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

    /**
     * The playback speed panel, at [alpha]: the SpeedSettingsContent (its title over a card for each speed,
     * SpeedOptionsList, the one at [value] checked), a pick handed to [onSpeedChange]; back closes it ([onDismiss]).
     */
    @JvmStatic
    fun SpeedSlider(alpha: Float, onSpeedChange: (Float) -> Unit, onDismiss: () -> Unit, value: Float, composer: Composer, changed: Int) {
        BackHandler(onBack = onDismiss)
        SpeedSettingsContent(alpha, rememberLazyListState(), value, onSpeedChange, SPEEDS).invoke(composer, 0)
        composer.endRestartGroup()?.updateScope { c, _ -> SpeedSliderContent(alpha, onSpeedChange, onDismiss, value, changed).invoke(c, 1) }
    }
}
