/*
 * Draws a horizontal row of title posters for D-pad focus, with an optional one-line caption under
 * it, plus two entry points that run the same row and register how to re-run it. Focus uses three
 * kinds of requesters: a fixed one for the first card, a fixed one for the leading card, and one
 * per item id in a cache that is pruned whenever the item list changes. When focus re-enters the
 * row, the restorer picks among them from focusedItemId, leadingItemId and preferLeadingItem. Up
 * and down on any card go to the caller's requesters.
 */
@file:JvmMultifileClass
@file:JvmName("CatalogKt")

package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Video
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Icon
import com.sysalin.tv.domain.model.MetaPreview
import app.theme.LocalAppColors
import app.ui2.PosterCardStyle
import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import app.core.BlurTransformation
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.PosterShape
import components.PosterCard

/**
 * Renders nothing for an empty list. Item ids must be unique: they are LazyRow keys, which the
 * lazy list rejects when repeated, and keys of the requester cache.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun MetaPreviewGrid(
    items: List<MetaPreview>,
    listState: LazyListState,
    footerText: String?,
    cardCornerRadius: Float,
    aboveFocusRequester: FocusRequester,
    belowFocusRequester: FocusRequester,
    rowFocusRequester: FocusRequester?,
    leadingItemId: String?,
    rowIndex: Int,
    preferLeadingItem: Boolean,
    focusedItemId: String?,
    onItemFocused: (MetaPreview) -> Unit,
    onLeadingItemClick: () -> Unit,
    onItemLongClick: (MetaPreview) -> Unit,
    onItemClick: (MetaPreview) -> Unit,
    onItemInfoClick: (MetaPreview) -> Unit,
    onItemPlayClick: (MetaPreview) -> Unit,
    selectedItemId: String?
) {
    // Returning before any remember call means no state exists while the list is empty. When items
    // arrive, the requesters and cache start fresh.
    if (items.isEmpty()) {
        return
    }
    // Recomputed only when items is no longer equal to the previous list, so syncSelectedItemId
    // sees a stable id list across recompositions.
    val itemIds = remember(items) {
        items.map { it.id }
    }
    syncSelectedItemId(listState, itemIds, { index: Int -> items[index].id }, selectedItemId)
    // Both fixed requesters live as long as this composition, so requests made through them, such
    // as the leading-item effect's, keep targeting the same objects.
    val firstItemFocusRequester = remember {
        FocusRequester()
    }
    val leadingItemFocusRequester = remember {
        FocusRequester()
    }
    // A plain map, not Compose state, so adding entries during composition triggers no
    // recomposition. Entries are made on demand per id and pruned by the effect below.
    val focusRequesterCache = remember {
        mutableMapOf<String, FocusRequester>()
    }
    // Requester used when focus is restored to this row.
    val targetFocusRequester = remember(focusedItemId, items, leadingItemId) {
        // Example: with items a, b, c and no leading id, focusedItemId b gives b's cached
        // requester, created here if missing. Either a or null gives the first-card requester. An
        // id equal to leadingItemId wins over both checks.
        if (focusedItemId != null) {
            if (focusedItemId == leadingItemId) {
                leadingItemFocusRequester
            } else if (focusedItemId != items.firstOrNull()?.id) {
                focusRequesterCache.getOrPut(focusedItemId) { FocusRequester() }
            } else {
                firstItemFocusRequester
            }
        } else {
            firstItemFocusRequester
        }
    }
    // Drops cached requesters for ids no longer listed. For example, a cache holding a, b and x
    // with items a and b keeps only a and b.
    LaunchedEffect(items) {
        val ids = items.mapTo(HashSet()) { it.id }
        focusRequesterCache.keys.retainAll(ids)
    }
    // Blank ids count as no leading item. The leading card, the responder modifier and
    // leading-first restoring all need a non-blank id.
    val hasLeadingItem = !leadingItemId.isNullOrBlank()
    // Both flags are recreated whenever leadingItemId changes, and leadingItemShown starts as true
    // exactly when a leading id is present.
    val leadingItemShown = remember(leadingItemId) {
        mutableStateOf(hasLeadingItem)
    }
    val leadingItemFocused = remember(leadingItemId) {
        mutableStateOf(false)
    }
    // Each new non-blank leading id pulls focus to the leading card once. runCatching absorbs the
    // exception requestFocus throws when the requester is not attached, for example when no item
    // carries that id.
    LaunchedEffect(leadingItemId) {
        if (!leadingItemId.isNullOrBlank()) {
            runCatching { leadingItemFocusRequester.requestFocus() }
        }
    }
    // Remembered so all cards share one responder instance across recompositions.
    val noOpBringIntoView = remember {
        EmptyBringIntoViewResponder()
    }
    // With a leading item, bring-into-view requests from each card pass to this responder first.
    // Without one, the cards keep the default handling.
    val itemModifier = if (hasLeadingItem) {
        Modifier.bringIntoViewResponder(noOpBringIntoView)
    } else {
        Modifier
    }
    val tokens = LayoutTokenDefaults.tokens
    // Rebuilt only when cardCornerRadius changes. tokens.sm is read at that moment.
    val posterCardStyle = remember(cardCornerRadius) {
        PosterCardStyle(260f, 146f, cardCornerRadius, tokens.sm, 1.02f)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = tokens.md.dp, bottom = tokens.md.dp)
    ) {
        // Focus re-entering the row goes through the restorer, whose lambda names the requester to
        // use. The optional rowFocusRequester lets outside code target the row as a whole.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (rowFocusRequester != null) Modifier.focusRequester(rowFocusRequester) else Modifier)
                .focusRestorer {
                    // Evaluated when focus is restored, so it reads the flag's current value.
                    // Example: preferLeadingItem true with a leading item present picks the
                    // leading card even if focusedItemId names another.
                    if (preferLeadingItem && leadingItemShown.value) leadingItemFocusRequester else targetFocusRequester
                }
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(horizontal = tokens.xxl.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(tokens.md.dp)
        ) {
            // Each title is a poster card: the first one and the leading one focused through their
            // own requesters, any other through its cached one; a press opens it (the leading one
            // runs onLeadingItemClick), a long press its options.
            items(items.size, key = { items[it].id }) { index ->
                val item = items[index]
                val isLeading = hasLeadingItem && item.id == leadingItemId
                // Order matters: a leading card at index 0 takes the leading requester, leaving
                // firstItemFocusRequester unattached. With ids L, b, c and leading L, only b and c
                // use the cache.
                val requester = when {
                    isLeading -> leadingItemFocusRequester
                    index == 0 -> firstItemFocusRequester
                    else -> focusRequesterCache.getOrPut(item.id) { FocusRequester() }
                }
                PosterCard(
                    item, posterCardStyle, null, null,
                    itemModifier.focusRequester(requester).focusProperties {
                        // Vertical D-pad moves from any card leave the row through these
                        // requesters instead of the default search.
                        up = aboveFocusRequester
                        down = belowFocusRequester
                    },
                    onFocused = {
                        leadingItemFocused.value = isLeading
                        onItemFocused(item)
                    },
                    onClick = { if (isLeading) onLeadingItemClick() else onItemClick(item) },
                    onLongClick = { onItemLongClick(item) },
                )
            }
        }
        // A null or blank footerText hides the caption, so no empty Text adds padding.
        val footer = if (!footerText.isNullOrBlank()) footerText else null
        if (footer != null) {
            Text(
                text = footer,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = tokens.sm.dp, end = 10.dp, bottom = tokens.sm.dp),
                color = LocalAppColors.current.textMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}


/** [MetaPreviewGrid] in the lowered form that its restart lambda ([ListActionLambda]) calls. */
fun MetaPreviewGrid(
    items: List<MetaPreview>, listState: LazyListState, footerText: String?, cardCornerRadius: Float, aboveFocusRequester: FocusRequester,
    belowFocusRequester: FocusRequester, rowFocusRequester: FocusRequester?, leadingItemId: String?, rowIndex: Int, preferLeadingItem: Boolean,
    focusedItemId: String?, onItemFocused: (MetaPreview) -> Unit, onLeadingItemClick: () -> Unit, onItemLongClick: (MetaPreview) -> Unit,
    onItemClick: (MetaPreview) -> Unit, onItemInfoClick: (MetaPreview) -> Unit, onItemPlayClick: (MetaPreview) -> Unit, selectedItemId: String?,
    composer: Composer, changed: Int,
) {
    // Runs the row with the same arguments, then closes the restart group. A later recomposition
    // of that scope rebuilds ListActionLambda from the captured arguments plus changed and 0, then
    // runs it with the new composer.
    MetaPreviewGrid(items, listState, footerText, cardCornerRadius, aboveFocusRequester, belowFocusRequester, rowFocusRequester, leadingItemId, rowIndex,
        preferLeadingItem, focusedItemId, onItemFocused, onLeadingItemClick, onItemLongClick, onItemClick, onItemInfoClick, onItemPlayClick, selectedItemId)
    // endRestartGroup yields null when there is no scope to update, and then nothing is
    // registered.
    composer.endRestartGroup()?.updateScope { c, _ ->
        ListActionLambda(items, listState, footerText, cardCornerRadius, aboveFocusRequester, belowFocusRequester, rowFocusRequester,
            leadingItemId, rowIndex, preferLeadingItem, focusedItemId, onItemFocused, onLeadingItemClick, onItemLongClick, onItemClick, onItemInfoClick,
            onItemPlayClick, selectedItemId, changed, 0).invoke(c, 1)
    }
}

/** [MetaPreviewGrid] under the name its other restart lambda ([CatalogActionLambda]) calls, with its defaults mask. */
fun CatalogRow(
    items: List<MetaPreview>, listState: LazyListState, footerText: String?, cardCornerRadius: Float, aboveFocusRequester: FocusRequester,
    belowFocusRequester: FocusRequester, rowFocusRequester: FocusRequester?, leadingItemId: String?, rowIndex: Int, preferLeadingItem: Boolean,
    focusedItemId: String?, onItemFocused: (MetaPreview) -> Unit, onLeadingItemClick: () -> Unit, onItemLongClick: (MetaPreview) -> Unit,
    onItemClick: (MetaPreview) -> Unit, onItemInfoClick: (MetaPreview) -> Unit, onItemPlayClick: (MetaPreview) -> Unit, selectedItemId: String?,
    composer: Composer, changed: Int, defaults: Int,
) {
    // Follows the same sequence as the overload above, but the re-run goes through
    // CatalogActionLambda.
    MetaPreviewGrid(items, listState, footerText, cardCornerRadius, aboveFocusRequester, belowFocusRequester, rowFocusRequester, leadingItemId, rowIndex,
        preferLeadingItem, focusedItemId, onItemFocused, onLeadingItemClick, onItemLongClick, onItemClick, onItemInfoClick, onItemPlayClick, selectedItemId)
    // The captured defaults mask is passed on unchanged, so each re-run sees the same mask as this
    // call.
    composer.endRestartGroup()?.updateScope { c, _ ->
        CatalogActionLambda(items, listState, footerText, cardCornerRadius, aboveFocusRequester, belowFocusRequester, rowFocusRequester,
            leadingItemId, rowIndex, preferLeadingItem, focusedItemId, onItemFocused, onLeadingItemClick, onItemLongClick, onItemClick, onItemInfoClick,
            onItemPlayClick, selectedItemId, changed, defaults, 0).invoke(c, 1)
    }
}
