@file:JvmName("StyledText")

package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * [renderText] in the lowered form its restart block ([ComposeStringAction]) calls, under the
 * facade name its Java callers use: the colour packed in a Long; bit 3 of [defaults] leaves the
 * modifier plain.
 */
fun renderText(text: String, isEnabled: Boolean, style: TextStyle, modifier: Modifier?, color: Long, composer: Composer, changed: Int, defaults: Int) {
    renderText(text, isEnabled, style, if (defaults and 8 != 0 || modifier == null) Modifier else modifier, Color(color.toULong()))
    composer.endRestartGroup()?.updateScope { c, _ -> ComposeStringAction(text, isEnabled, style, modifier, color, changed, defaults).invoke(c, 1) }
}
