/*
 * Draws a card's title as Text, colored by its selection flag and styled from the app's
 * composition locals.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.theme.LayoutTokenDefaults
import app.theme.LocalAppColors

@Suppress("UNCHECKED_CAST")
internal class CardLabelContent(
    private val title: String,
    private val isSelected: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        // isSelected.value is read during composition, so toggling it recomposes the label:
        // primaryText when selected, outline otherwise.
        Text(
            text = title,
            modifier = d0.b_2.v(Modifier, 14f, LayoutTokenDefaults.tokens.cardPadding),
            color = if (isSelected.value) LocalAppColors.current.primaryText else LocalAppColors.current.outline,
            style = y5.j2_2.a.current.m
        )
    }
}
