package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import common.ErrorState
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import components.LocalLandscapePosters

/**
 * Catalog screen helpers; the activity component's key map touches this holder when it is built.
 */
object CatalogKeyResolver {
    @JvmField
    val stableFlags = 0

    /** The key of a collection folder's card among its row's focus requesters (FolderPrefetch). */
    fun resolveKey(collection: Collection, folder: CollectionFolder): String = "${collection.id}_${folder.id}"

    /** [resolveKey] under the name the folder row's focus target (CaseDispatchAction) looks a card's requester up by. */
    fun keyFor(collection: Collection, folder: CollectionFolder): String = resolveKey(collection, folder)

    /** The cover a collection folder's card shows, if it has one. */
    fun coverImageUrl(folder: CollectionFolder): String? = folder.coverImageUrl

    /**
     * A catalog row's poster in the form its row renderers call (app.ui.library.MetaPreviewItemLambda,
     * the PosterCardRenderer restart block): the artwork (PosterCardArtwork, with its corner badge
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
            PosterCardArtwork(
                RoundedCornerShape(style.cornerRadius.dp), depthSurface ?: CardDepthSurface.POSTERS, LocalCardDepthStyle.current,
                LocalLandscapePosters.current, item, with(density) { style.width.dp.roundToPx() },
                with(density) { style.height.dp.roundToPx() }, style.height.dp, true, marked, true,
            )
            Text(text = item.name)
        }
    }

    /**
     * A catalog error in the lowered form its restart block ([ErrorBannerRenderer]) calls: the
     * message and its retry button, as [ErrorState] draws them. No caller shows what
     * [value], the three requesters, [onSecondaryClick] or [onFocusChanged] change, so they stay
     * unread; bit 2 of [defaults] leaves the modifier plain.
     */
    @JvmStatic
    fun ErrorBanner(
        message: String, onRetry: () -> Unit, modifier: Modifier?, value: Int, focusRequester: FocusRequester?,
        nextFocusRequester: FocusRequester?, previousFocusRequester: FocusRequester?, onSecondaryClick: (() -> Unit)?,
        onFocusChanged: ((Boolean) -> Unit)?, composer: Composer, changed: Int, defaults: Int,
    ) {
        ErrorState(message, onRetry, if (defaults and 4 != 0 || modifier == null) Modifier else modifier)
        composer.endRestartGroup()?.updateScope { c, _ ->
            ErrorBannerRenderer(message, onRetry, modifier, value, focusRequester, nextFocusRequester, previousFocusRequester, onSecondaryClick, onFocusChanged, changed, defaults).invoke(c, 1)
        }
    }

    /** A label and, when there is one, its count beside it, at [fontSize] sp; the restart block is [LabelWithCountRestart]. */
    @JvmStatic
    fun LabelWithCount(fontSize: Float, modifier: Modifier?, label: String, count: Int?, composer: Composer, changed: Int, defaults: Int) {
        Text(text = if (count != null) "$label ($count)" else label, modifier = modifier ?: Modifier, fontSize = fontSize.sp)
        composer.endRestartGroup()?.updateScope { c, _ -> LabelWithCountRestart(fontSize, modifier, label, count, changed, defaults).invoke(c, 1) }
    }

    /**
     * A tile in the lowered form its restart block ([TileLambda]) calls: a card with [title] over
     * [subtitle]; a click runs [onClick] while [enabled], a long press [onLongClick]. No caller shows
     * what [selected] or [content] change, so they stay unread.
     */
    @JvmStatic
    fun Tile(
        title: String, subtitle: String, onClick: () -> Unit, enabled: Boolean, onLongClick: () -> Unit,
        selected: Boolean, content: () -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) {
        Card(onClick = { if (enabled) onClick() }, onLongClick = onLongClick) {
            Column {
                Text(text = title)
                Text(text = subtitle)
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            TileLambda(title, subtitle, onClick, enabled, onLongClick, selected, content, changed, defaults).invoke(c, 1)
        }
    }
    /**
     * A settings entry [width] dp wide holding [content], dimmed while not [enabled]; the restart
     * block is [SettingsItemLambda].
     */
    @JvmStatic
    fun SettingsItem(enabled: Boolean, width: Float, content: q1.t_2, composer: Composer, changed: Int) {
        Box(modifier = Modifier.width(width.dp).alpha(if (enabled) 1f else 0.5f)) { content.invoke(composer, 0) }
        composer.endRestartGroup()?.updateScope { c, _ -> SettingsItemLambda(enabled, width, content, changed).invoke(c, 1) }
    }

    /**
     * A title block: [title], [subtitle], the [genres] joined and [description]; a click runs
     * [onPlay], Back runs [onBack]. No caller shows what [duration] or [onInfo] change, so they stay
     * unread. The restart block is [TitleLambda].
     */
    @JvmStatic
    fun TitleSection(
        genres: List<*>, title: String, subtitle: String, description: String, duration: Long, onPlay: () -> Unit,
        onInfo: (Any?) -> Unit, onBack: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int,
    ) {
        Column(
            modifier = (modifier ?: Modifier).clickable(onClick = onPlay)
                .onPreviewKeyEvent { if (it.key == Key.Back && it.type == KeyEventType.KeyUp) { onBack(); true } else false },
        ) {
            Text(text = title)
            if (subtitle.isNotBlank()) Text(text = subtitle)
            if (genres.isNotEmpty()) Text(text = genres.joinToString(" · "))
            if (description.isNotBlank()) Text(text = description)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            TitleLambda(genres, title, subtitle, description, duration, onPlay, onInfo, onBack, modifier, changed).invoke(c, 1)
        }
    }

    /**
     * A row entry: [title] in [style] on a card that runs [onClick] while [enabled]; bit 4 of
     * [defaults] leaves the modifier plain. No caller shows what [seed] or [onLongClick] change, so
     * they stay unread. The restart block is [ContentRowLambda].
     */
    @JvmStatic
    fun ContentRow(
        title: String, style: h3.s0_2, seed: Long, enabled: Boolean, modifier: Modifier?, onClick: () -> Unit,
        onLongClick: (Any?) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) {
        Card(onClick = { if (enabled) onClick() }, modifier = if (defaults and 16 != 0 || modifier == null) Modifier else modifier) {
            Text(text = title, style = style as TextStyle)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ContentRowLambda(title, style, seed, enabled, modifier, onClick, onLongClick, changed, defaults, 0).invoke(c, 1)
        }
    }

    /** A catalog entry's two lines, [title] over [subtitle] (StringArgAction mode 4); [changed] is the caller's flags. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun catalogKeyItem(title: String, subtitle: String, modifier: ui.Modifier2, composer: Composer, changed: Int) {
        Column(modifier = modifier as Modifier) {
            Text(text = title)
            Text(text = subtitle)
        }
    }
}
