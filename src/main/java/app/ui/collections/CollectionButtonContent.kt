/*
 * Small composables that draw the icons and text labels used on collection buttons, cards and
 * source rows. Each reads its colours from the ColorsLocal theme local. Season text comes from
 * string resources, with the season number passed in as a format argument.
 */
package app.ui.collections

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysalin.tv.R
import ui.icons.EditIcons
import ui.shapes.Icon
import ui.shapes.LocalTextStyles
import ui.shapes.Text
import app.theme.ColorsLocal

/** Slot content for the collection buttons and cards — move icon, season label text, etc. */
@Composable
internal fun CollectionIconContent(imageVector: ImageVector, contentDescription: String, tint: Color) {
    Icon(
        imageVector,
        contentDescription = contentDescription,
        tint = tint,
    )
}

@Composable
internal fun CollectionLabel(text: String) {
    Text(text)
}

/** The tint is dimmed when the item at [index] is already first. */
@Composable
internal fun CollectionIconLabel(index: Int) {
    // Only an index above zero gets the primary colour. Index 0 gets the disabled colour, and so
    // does any negative index.
    CollectionIconContent(
        imageVector = EditIcons.moveUp,
        contentDescription = stringResource(R.string.cd_move_up),
        tint = if (index > 0) ColorsLocal.current.textPrimary else ColorsLocal.current.textDisabled,
    )
}

@Composable
internal fun CollectionSeasonLabel(season: Int) {
    // Season 0 uses the specials string. Every other value, negatives included, is formatted as a
    // numbered season, so season 3 shows the season string with 3.
    val label = if (season == 0) {
        stringResource(R.string.episodes_specials)
    } else {
        stringResource(R.string.episodes_season, season)
    }
    CollectionLabel(label)
}

@Composable
internal fun CollectionSeasonBadge(season: Int) {
    // Unlike CollectionSeasonLabel, the badge has no special case for 0, so season 0 is shown as a
    // numbered season through its own string resource.
    Text(
        text = stringResource(R.string.ratings_season_label, season),
        style = LocalTextStyles.current.label,
        color = ColorsLocal.current.textSecondary,
        modifier = Modifier.padding(horizontal = 11.dp, vertical = 6.dp),
    )
}
