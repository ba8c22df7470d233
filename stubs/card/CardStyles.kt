// Stand-in for card.CardStyles, an invented-package name of androidx.tv.material3.CardDefaults as lowered card code
// reads it: the default border (none) and colors(container, content, composer, changed, defaults), the container
// colour a Color or its packed value; a content of 0 is left unspecified.
package card

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.SurfaceStyle

object CardStyles {
    @JvmField
    val defaultBorder: CardBorder = CardBorder.NONE

    @JvmStatic
    fun colors(container: Any?, content: Long, composer: Composer, changed: Int, defaults: Int): SurfaceStyle {
        val containerColor = container as? Color ?: (container as? Long)?.let { Color(it.toULong()) } ?: Color.Unspecified
        val contentColor = if (content == 0L) Color.Unspecified else Color(content.toULong())
        return CardDefaults.colors(containerColor = containerColor, contentColor = contentColor)
    }
}
