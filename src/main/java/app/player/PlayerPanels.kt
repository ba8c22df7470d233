package app.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** The player's panels that their restart lambdas name (SpeedSliderContent: the playback speed). */
object PlayerPanels {
    /** The speeds the speed panel offers. */
    private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

    /**
     * The playback speed panel, at [alpha]: the speed now ([value]) over the speeds to pick (PanelContent.optionItem),
     * a pick handed to [onSpeedChange]; back closes it ([onDismiss]).
     */
    @JvmStatic
    fun SpeedSlider(alpha: Float, onSpeedChange: (Float) -> Unit, onDismiss: () -> Unit, value: Float, composer: g1.n_2, changed: Int) {
        BackHandler(onBack = onDismiss)
        Column(modifier = Modifier.alpha(alpha), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = "${value}x", color = Color.White, fontSize = 20.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SPEEDS.forEach { speed -> PanelContent.optionItem(Modifier, speed, speed == value, { onSpeedChange(speed) }, composer, 0) }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ -> SpeedSliderContent(alpha, onSpeedChange, onDismiss, value, changed).invoke(c, 1) }
    }
}
