package app.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import coil3.compose.AsyncImagePainter
import androidx.tv.material3.Text

/** Small composables of the details screen's pieces. */
object KeyUtils {
    /** [text] in the colour whose packed value is [color]. */
    @JvmStatic
    fun ColoredLabel(text: String, color: Long, composer: Composer, changed: Int, defaults: Int) {
        Text(text = text, color = Color(color.toULong()))
        composer.endRestartGroup()?.updateScope { c, _ -> app.player.DispatchLambda(changed, defaults, color, text).invoke(c, 1) }
    }

    /** An image tile: [painter]'s image titled [title] while [showPoster], else [title] alone; click and long click run their actions. */
    @JvmStatic
    fun drawPainter(painter: AsyncImagePainter, title: String, onClick: () -> Unit, onLongClick: () -> Unit, showPoster: Boolean, composer: Composer, changed: Int) {
        Box(modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)) {
            if (showPoster) Image(painter = painter, contentDescription = title) else Text(text = title, color = Color.White)
        }
        composer.endRestartGroup()?.updateScope { c, _ -> ImagePainterContent(painter, title, onClick, onLongClick, showPoster, changed).invoke(c, 1) }
    }
}
