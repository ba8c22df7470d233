package app.discover

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.ui2.PosterCardStyle
import components.PosterCard

/**
 * One poster of the discover grid, focusable through [focusRequester]: the catalog grids'
 * [PosterCard] with its watched and library marks.
 */
@Composable
fun DiscoverGridItem(
    item: DiscoverItem,
    posterCardStyle: PosterCardStyle,
    focusRequester: FocusRequester,
    watchedKeys: Set<String>?,
    libraryKeys: Set<String>?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    PosterCard(
        item = item.preview,
        cardStyle = posterCardStyle,
        badges = libraryKeys,
        progress = watchedKeys,
        modifier = Modifier.focusRequester(focusRequester),
        onFocused = onFocused,
        onClick = onClick,
        onLongClick = onLongClick,
    )
}
