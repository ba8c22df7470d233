package components

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import app.home.posterStatusKey
import app.ui2.PosterCardStyle
import coil.compose.AsyncImage
import com.sysalin.tv.domain.model.MetaPreview

/**
 * One poster of a catalog grid: its artwork and title, then its marks as the keys ("type:id") in
 * [progress] (watched) and [badges] (in the library) name them.
 */
@Composable
fun PosterCard(
    item: MetaPreview,
    cardStyle: PosterCardStyle,
    badges: Set<String>?,
    progress: Set<String>?,
    modifier: Modifier,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val statusKey = posterStatusKey(item.id, item.apiType)
    Card(
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier
            .width(cardStyle.width.dp)
            .onFocusChanged { if (it.isFocused) onFocused() },
    ) {
        AsyncImage(model = item.poster, contentDescription = item.name)
        Text(text = item.name)
        if (progress?.contains(statusKey) == true) Text(text = "\u2713")
        if (badges?.contains(statusKey) == true) Text(text = "\u2605")
    }
}
