package app.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/** Composables of the details screen's pieces, under the names their restart lambdas call. */
object ContentScreens {
    /** Two labels side by side, each in the colour whose packed value follows it (as [KeyUtils.ColoredLabel]). */
    @JvmStatic
    fun LabelRow(primaryText: String, primaryColor: Long, secondaryText: String, secondaryColor: Long, composer: g1.n_2, changed: Int) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = primaryText, color = Color(primaryColor.toULong()))
            Text(text = secondaryText, color = Color(secondaryColor.toULong()))
        }
        composer.endRestartGroup()?.updateScope { c, _ -> LabelLambda(primaryText, primaryColor, secondaryText, secondaryColor, changed).invoke(c, 1) }
    }
}
