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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.LocalDensity
import app.ui2.LocalCardDepthStyle
import app.ui2.PosterCardArtwork
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.MetaPreview

/**
 * One poster of a catalog grid or home row: its artwork (app.ui2's PosterCardArtwork) and title, then
 * its marks as the keys ("type:id") in [progress] (watched) and [badges] (in the library; on home, the
 * watchlist) name them.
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
        val shape = RoundedCornerShape(cardStyle.cornerRadius.dp)
        val density = LocalDensity.current
        // The poster (app.ui2's PosterCardArtwork): its image, else the title's letter avatar, with
        // the corner badge while the title is among [badges].
        PosterCardArtwork(
            shape, CardDepthSurface.POSTERS, LocalCardDepthStyle.current, LocalLandscapePosters.current, item,
            with(density) { cardStyle.width.dp.roundToPx() }, with(density) { cardStyle.height.dp.roundToPx() },
            cardStyle.height.dp, true, badges?.contains(statusKey) == true, true,
        )
        Text(text = item.name)
        if (progress?.contains(statusKey) == true) Text(text = "\u2713")
        if (badges?.contains(statusKey) == true) Text(text = "\u2605")
    }
}
