package app.discover

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import app.home.posterStatusKey
import app.ui2.PosterCardStyle
import coil.compose.AsyncImage

/**
 * One poster of the discover grid: its artwork and title, then its marks (watched, then in the
 * library) as the watched and library keys name them.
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
    val statusKey = posterStatusKey(item.id, item.type)
    Card(
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = Modifier
            .width(posterCardStyle.width.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) onFocused() },
    ) {
        AsyncImage(model = item.preview.poster, contentDescription = item.preview.name)
        Text(text = item.preview.name)
        if (watchedKeys?.contains(statusKey) == true) Text(text = "\u2713")
        if (libraryKeys?.contains(statusKey) == true) Text(text = "\u2605")
    }
}
