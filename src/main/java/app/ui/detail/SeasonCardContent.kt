/*
 * Draws the text label for a season card inside a Column. The label comes from a string resource,
 * and its colour depends on the card's focus and selection state.
 */
package app.ui.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import androidx.compose.ui.res.stringResource
import app.theme.LocalAppColors as LocalColorsSystem
import com.sysalin.tv.R

class SeasonCardContent(
    val seasonNumber: Int,
    val isSelected: Boolean,
    val defaultColor: Color,
    val textStyle: TextStyle,
    val isFocusedState: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Season 0 shows the specials label; any other number, such as 3, is formatted into the
        // season label.
        val seasonLabel = if (seasonNumber == 0) {
            stringResource(R.string.episodes_specials)
        } else {
            stringResource(R.string.episodes_season, seasonNumber)
        }
        Text(
            text = seasonLabel,
            style = textStyle,
            color = when {
                isFocusedState.value -> LocalColorsSystem.current.warning
                isSelected -> LocalColorsSystem.current.outline
                else -> defaultColor
            },
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
        )
    }
}
