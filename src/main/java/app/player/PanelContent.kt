package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** The player panels' pieces that their list items call (SliderItemLambda: one option of a list of values). */
object PanelContent {
    /** The overlay's compact padding under this name (PlayerOverlayKt.compactPaddingDp). */
    val compactPaddingDp get() = PlayerOverlayKt.compactPaddingDp

    /** One value of a panel's list ([option], as "1.25x"), marked while [selected]; pressing it calls [onClick]. */
    @JvmStatic
    fun optionItem(modifier: Modifier, option: Float, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
        Box(
            modifier = modifier
                .background(if (selected) Color.White else Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(text = "${option}x" + (if (selected) " ✓" else ""), color = if (selected) Color.Black else Color.White, fontSize = 16.sp)
        }
    }

    /** A title over its subtitle (TwoTextRestartLambda kind 0 re-calls it with its composer). */
    @JvmStatic
    fun titleWithSubtitle(title: String, subtitle: String, composer: Composer, changed: Int) {
        androidx.compose.foundation.layout.Column {
            Text(text = title, color = Color.White, fontSize = 20.sp)
            Text(text = subtitle, color = Color.White.copy(alpha = 0.7f), fontSize = 16.sp)
        }
        composer.endRestartGroup()?.updateScope { c, _ -> TwoTextRestartLambda(title, subtitle, changed, 0).invoke(c, 1) }
    }
}
