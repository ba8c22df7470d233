package app.ui.detail

import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

/** Small composables of the details screen's pieces. */
object KeyUtils {
    /** [text] in the colour whose packed value is [color]. */
    @JvmStatic
    fun ColoredLabel(text: String, color: Long, composer: g1.n_2, changed: Int, defaults: Int) {
        Text(text = text, color = Color(color.toULong()))
        composer.endRestartGroup()?.updateScope { c, _ -> app.player.DispatchLambda(changed, defaults, color, text).invoke(c, 1) }
    }
}
