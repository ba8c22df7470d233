package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/**
 * Home's holder of text blocks that its restart wrappers re-run (TextBlockUpdater). Of its
 * members, only renderText shows what it draws; ActionButton, renderRow, renderSheet and show
 * stay out with their wrappers.
 */
object MetaDetailsViewModel {
    /**
     * [text] in [style] and the packed [color], [startPadding] and [endPadding] dp in from its
     * sides, on one line when [singleLine].
     */
    @JvmStatic
    @Composable
    fun renderText(text: String, style: h3.s0_2, color: Long, startPadding: Float, endPadding: Float, singleLine: Boolean) {
        Text(
            text = text,
            modifier = Modifier.padding(start = startPadding.dp, end = endPadding.dp),
            color = Color(color.toULong()),
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            style = style as TextStyle,
        )
    }
}
