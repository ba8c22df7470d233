package app.ui2

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import components.LocalLandscapePosters

/**
 * Catalog screen helpers; the activity component's key map touches this holder when it is built.
 */
object CatalogKeyResolver {
    @JvmField
    val stableFlags = 0

    /** The cover a collection folder's card shows, if it has one. */
    fun coverImageUrl(folder: CollectionFolder): String? = folder.coverImageUrl

    /**
     * A catalog row's poster in the form its row renderers call (app.ui.library.MetaPreviewItemLambda,
     * the PosterCardRenderer restart block): the artwork (PosterCardContent2, with its corner badge
     * while [marked], as the row's membership set says) and the title; [focusRequester] is the card's
     * own, [onFocused] runs as it takes focus, [onLongClick] opens its options. No caller shows what
     * [flagA], [flagB], [interactive] or the neighbour requesters change, so they stay unread.
     */
    @JvmStatic
    @Composable
    fun PosterCard(
        item: MetaPreview,
        onClick: () -> Unit,
        modifier: Modifier?,
        style: PosterCardStyle,
        flagA: Boolean,
        flagB: Boolean,
        marked: Boolean,
        focusRequester: FocusRequester?,
        nextFocusRequester: FocusRequester? = null,
        previousFocusRequester: FocusRequester? = null,
        depthSurface: CardDepthSurface? = null,
        interactive: Boolean = false,
        onLongClick: () -> Unit,
        onFocused: () -> Unit,
    ) {
        val base = (modifier ?: Modifier).width(style.width.dp)
        Card(
            onClick = onClick,
            onLongClick = onLongClick,
            modifier = (if (focusRequester != null) base.focusRequester(focusRequester) else base)
                .onFocusChanged { if (it.isFocused) onFocused() },
        ) {
            val density = LocalDensity.current
            PosterCardContent2(
                RoundedCornerShape(style.cornerRadius.dp), depthSurface ?: CardDepthSurface.POSTERS, LocalCardDepthStyle.current,
                LocalLandscapePosters.current, item, with(density) { style.width.dp.roundToPx() },
                with(density) { style.height.dp.roundToPx() }, style.height.dp, true, marked, true,
            )
            Text(text = item.name)
        }
    }
}
