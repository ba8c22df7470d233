/*
 * Builds the Compose TV detail-screen pieces for comments, company logos and episode choice.
 * CommentsSection shows a paged horizontal row of comment cards. On TV layouts it adds title and
 * episode mode chips and can open EpisodePicker to choose an episode of a season, while
 * CommentReviewItem and CommentReviewOverlay show one comment over the whole page.
 * CatalogTmdbSection lays out CatalogCompanyChip cards and sends focus back to a selected or last
 * focused company. showEpisodeOptions, ShuffleSettingsDialog and EpisodeShuffleActions are
 * full-screen dialogs whose actions go out through callbacks; ShuffleSettingsDialog shares its
 * loading and selection states with playRandomEpisode, which blocks a second play until the save
 * and play callbacks return. Focus moves between these pieces through FocusRequesters passed in by
 * the caller, and list positions are kept through keys given to syncSelectedItemId.
 */
@file:JvmMultifileClass
@file:JvmName("CatalogKt")

package app.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppDimens as CardDimens
import app.settings.UiUtils
import app.util2.textDirectionFor
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ListItem
import app.theme.AppShapes
import app.theme.AppDimens as Dimens
import app.theme.LocalAppColors
import app.theme.LocalFocusBorder as LocalFocusStyle
import app.ui.components.AppDialog
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.domain.model.MetaCompany
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import java.util.Locale
import app.theme.AppColors
import app.core.TitleFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.tv.material3.Icon
import app.ui.components.AppDialogTextButton
import app.ui.components.AppDialogTextButtonStyle
import app.ui.components.AppDialogToggleRow
import app.ui.components.PlaybackOptionsDialog
import app.theme.LocalAppColors as LocalSysalinColors
import app.ui.theme.NunitoFontFamily
import app.ui.theme.ThemeColors as SysalinColors
import app.theme.AppSpacing as SysalinSpacing
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.RandomEpisodePicker
import app.dialogs.CaseDispatchAction
import com.sysalin.tv.domain.model.WatchProgress
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import app.theme.AppSpacing as Spacing

lateinit var chipLambda: ComposableLambda

/**
 * Composes the comment row for a title or for one episode. It first picks the comment that should
 * take focus: a saved selection still in the list, then the id restored for this mode and episode,
 * then the first comment. It then shows one of four states, checked in this order: loading
 * placeholder, error with retry, empty text, or the card row. It asks for more pages as the row
 * scrolls and, on TV layouts, adds the two mode chips. Mode changes go out through
 * onCommentsModeSelected or, when episodes exist, through the picker and onEpisodeSelected.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CommentsSection(
    comments: List<TraktCommentReview>,
    commentsMode: CatalogSortField,
    isTvLayout: Boolean,
    titleFocusRequester: FocusRequester?,
    episodeFocusRequester: FocusRequester?,
    video: Video?,
    allEpisodes: List<Video>,
    currentSeason: Int?,
    availableSeasons: List<Int>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    error: String?,
    upFocusRequester: FocusRequester?,
    focusRequestKey: Int,
    onFocusRequestHandled: (() -> Unit)?,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onCommentsModeSelected: (CatalogSortField) -> Unit,
    onEpisodeSelected: (Video) -> Unit,
    onCommentClick: (TraktCommentReview) -> Unit,
    listState: LazyListState,
    downFocusRequester: FocusRequester?,
    restoreKeyPrefix: String?,
) {
    // One shape is shared by the loading placeholder, the cards and the loading-more box, so all
    // three are clipped alike.
    val cardShape = RoundedCornerShape(CardDimens.cornerRadius)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Attached to the loading placeholder or to the retry button. commentFocusRequester falls back
    // to it when content exists but no comment id can be chosen, so focus entering the section
    // still has a node in those states.
    val fallbackFocusRequester = remember { FocusRequester() }
    // FocusRequester, the requester that the ReviewItemLambda takes for the chip above the cards.
    var titleModeFocusRequester: FocusRequester = remember { FocusRequester() }
    var episodeModeFocusRequester: FocusRequester = remember { FocusRequester() }
    // Requesters from the caller take precedence over the remembered ones. The reassignment runs
    // on every composition, so if the caller later passes null, the remembered requester is used
    // again.
    titleModeFocusRequester = titleFocusRequester ?: titleModeFocusRequester
    episodeModeFocusRequester = episodeFocusRequester ?: episodeModeFocusRequester
    // Keyed on the comments list instance, so a new list starts with an empty map and the card
    // requesters are created again for it; entries are filled lazily through getOrPut.
    val commentFocusRequesters = remember(comments) { mutableMapOf<Long, FocusRequester>() }
    val showEpisodePicker = remember { mutableStateOf(false) }
    // rememberSaveable keeps the picker's season and the last focused comment across activity
    // recreation, while showEpisodePicker uses plain remember, so an open picker is closed after
    // recreation.
    val pickerSeason = rememberSaveable { mutableStateOf<Int?>(null) }
    val selectedCommentId = rememberSaveable { mutableStateOf<Long?>(null) }
    val isListFocused = remember { mutableStateOf(false) }
    // The chip of the active mode. The chip row's restorer, the upward moves from the placeholder,
    // the retry button and the cards on TV, and the focusRequestKey request all point to it.
    val selectedModeFocusRequester =
        if (commentsMode == CatalogSortField.EPISODE) episodeModeFocusRequester else titleModeFocusRequester
    val modeName = commentsMode.name
    val id = video?.id.orEmpty()
    // Identifies what is being shown, e.g. mode TITLE with video id x gives "TITLE:x" and no video
    // gives "TITLE:". It keys both the saved position below and the reset effect.
    val contextKey = modeName + ":" + id
    val commentKeys = remember(comments) { comments.map { it.id.toString() } }
    // syncSelectedItemId gets the list state, the comment keys, a key lookup by index and a
    // storage key such as ":EPISODE:x" when restoreKeyPrefix is null, and its string result is
    // parsed back to a Long. If it returns nothing or a non-number, the comment at the first
    // visible index is used instead; with an empty list getOrNull gives null.
    val restoredCommentId = syncSelectedItemId(
        listState,
        commentKeys,
        { index: Int -> comments[index].id.toString() },
        "${restoreKeyPrefix.orEmpty()}:$contextKey",
    )?.toLongOrNull() ?: comments.getOrNull(listState.firstVisibleItemIndex.coerceAtLeast(0))?.id
    // True whenever something other than the empty-state text is shown: loading, a non-blank
    // error, or at least one comment.
    val hasContent = isLoading || !error.isNullOrBlank() || comments.isNotEmpty()
    // Example: selectedCommentId 7 is kept only while a comment with id 7 is still in the list. If
    // the list was replaced without it, restoredCommentId is tried, then the first comment.
    // Without content the result is null.
    val focusedCommentId = when {
        !hasContent -> null
        else -> selectedCommentId.value?.takeIf { selected -> comments.any { it.id == selected } }
            ?: restoredCommentId
            ?: comments.firstOrNull()?.id
    }
    // Three outcomes: null when only the empty text is shown and nothing can take focus; the
    // fallback when content exists but no id was found (loading or an error with no comments);
    // otherwise the entry from the shared map. Because getOrPut stores the new requester, the
    // focused card and the row's focus entry share one object.
    val commentFocusRequester = remember(comments, focusedCommentId, hasContent) {
        when {
            !hasContent -> null
            focusedCommentId == null -> fallbackFocusRequester
            // A FocusRequester, as ReviewItemLambda reads each card's requester from this map as one.
            else -> commentFocusRequesters.getOrPut(focusedCommentId) { FocusRequester() }
        }
    }
    // The video's own season comes first, then the season passed in; this value seeds the picker
    // when it opens.
    val season = video?.season ?: currentSeason
    val selectedPickerSeason = pickerSeason.value
    // Episodes of the picker's season, sorted by episode number, e.g. pickerSeason 2 keeps only
    // season-2 videos ordered 1, 2, 3. With no season chosen the list is empty, and the picker
    // below is drawn only for a non-empty list.
    val pickerEpisodes = remember(selectedPickerSeason, allEpisodes) {
        val seasonValue = pickerSeason.value
        if (seasonValue == null) {
            emptyList()
        } else {
            allEpisodes
                .filter { episode -> episode.season == seasonValue }
                .sortedBy { episode -> episode.episode }
        }
    }
    // Sends upward focus to upFocusRequester when one is given. On TV the placeholder and the
    // retry button use a move to the active mode chip instead.
    var upFocusModifier: Modifier = if (upFocusRequester != null) {
        Modifier.focusProperties { up = upFocusRequester }
    } else {
        Modifier
    }
    // A missing season or episode number is formatted as 0 in the episode subtitle.
    val subtitle = if (commentsMode == CatalogSortField.EPISODE && video != null) {
        stringResource(R.string.detail_comments_subtitle_episode, video.season ?: 0, video.episode ?: 0)
    } else {
        stringResource(R.string.detail_comments_subtitle)
    }

    // Requests the next page once the last item becomes visible
    LaunchedEffect(listState, comments.size, hasMore, isLoadingMore, isLoading, error) {
        // No collection starts while the first page loads, after an error, when no more pages
        // exist, or while a page is already loading. The effect restarts whenever one of these
        // values or the comment count changes, so each appended page arms it again.
        if (isLoading || !error.isNullOrBlank() || !hasMore || isLoadingMore) return@LaunchedEffect
        // Compares the last visible index with the last item index. Example: with 20 items and
        // last visible index 19, 19 >= 19 holds and onLoadMore runs; with index 15 as the last
        // visible one nothing happens until scrolling reaches the end.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisible ->
                if (lastVisible >= listState.layoutInfo.totalItemsCount - 1) {
                    onLoadMore()
                }
            }
    }
    // Each time the picker opens, or the season changes while it is open, the picker starts from
    // the current season rather than the one last browsed.
    LaunchedEffect(showEpisodePicker.value, season) {
        if (showEpisodePicker.value) {
            pickerSeason.value = season
        }
    }
    // Saved with the screen, so a recreated screen with the same mode and episode keeps its
    // selection and scroll position instead of being reset.
    val lastContextKey = rememberSaveable { mutableStateOf(contextKey) }
    // Resets the selection and scroll position when the mode or episode changes
    LaunchedEffect(contextKey) {
        // The effect also runs on first composition; because the saved key starts equal to
        // contextKey, that first run does nothing.
        if (lastContextKey.value != contextKey) {
            lastContextKey.value = contextKey
            selectedCommentId.value = null
            // The selection is cleared before scrolling to the start, so focusedCommentId falls
            // back to the restored comment or the first comment of the new context.
            listState.scrollToItem(0)
        }
    }
    // A key of 0 means no request; each new non-zero value moves focus to the active mode chip
    // once, and onFocusRequestHandled lets the caller reset the key. runCatching keeps a requester
    // with no attached node, for example when the chips are not composed because isTvLayout is
    // false, from throwing out of the effect.
    LaunchedEffect(focusRequestKey) {
        if (focusRequestKey != 0) {
            runCatching { selectedModeFocusRequester.requestFocus() }
            onFocusRequestHandled?.invoke()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = UiUtils.spacing().sectionGap)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = UiUtils.spacing().horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().sectionGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.trakt_logo_wordmark),
                contentDescription = stringResource(R.string.cd_trakt_logo),
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .width(47.dp)
                    .height(20.dp),
                colorFilter = ColorFilter.tint(UiUtils.colors().textPrimary),
            )
            Text(
                text = stringResource(R.string.detail_comments_title),
                color = UiUtils.colors().textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        Spacer(modifier = Modifier.height(UiUtils.spacing().titleGap))
        Text(
            text = subtitle,
            modifier = Modifier.padding(horizontal = UiUtils.spacing().horizontalPadding),
            color = UiUtils.colors().textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Mode chips appear only on TV layouts. Without them, the placeholder and the retry button
        // keep upFocusModifier.
        if (isTvLayout) {
            Spacer(modifier = Modifier.height(UiUtils.spacing().itemGap))
            // focusRestorer brings focus back to the chip that last held it and uses the active
            // mode's chip when there is none to restore.
            Row(
                modifier = Modifier
                    .padding(horizontal = UiUtils.spacing().horizontalPadding)
                    .focusRestorer(selectedModeFocusRequester),
                horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val showLabel = stringResource(R.string.detail_comments_mode_show)
                val isTitleSelected = commentsMode == CatalogSortField.TITLE
                // After the label, the selected flag and the chip's own requester come
                // upFocusRequester and commentFocusRequester, then two neighbour requesters whose
                // order swaps with layout direction: LTR passes FocusRequester.Default and then
                // the episode chip's requester, and RTL passes them the other way round.
                ToggleChip(
                    showLabel,
                    isTitleSelected,
                    titleModeFocusRequester,
                    upFocusRequester,
                    commentFocusRequester,
                    if (isRtl) episodeModeFocusRequester else FocusRequester.Default,
                    if (isRtl) FocusRequester.Default else episodeModeFocusRequester,
                    { onCommentsModeSelected(CatalogSortField.TITLE) },
                )
                // With episode mode active and a video present, the label names that episode
                // through formatEpisodeLabel; otherwise the plain episode-mode label is used.
                val episodeLabel = if (commentsMode == CatalogSortField.EPISODE && video != null) {
                    stringResource(R.string.detail_comments_mode_episode_change, formatEpisodeLabel(video))
                } else {
                    stringResource(R.string.detail_comments_mode_episode)
                }
                val isEpisodeSelected = commentsMode == CatalogSortField.EPISODE
                ToggleChip(
                    episodeLabel,
                    isEpisodeSelected,
                    episodeModeFocusRequester,
                    upFocusRequester,
                    commentFocusRequester,
                    if (isRtl) FocusRequester.Default else titleModeFocusRequester,
                    if (isRtl) titleModeFocusRequester else FocusRequester.Default,
                    {
                        // Without episodes there is nothing to pick, so the mode switches
                        // directly. Otherwise the picker opens, and the chosen episode goes out
                        // through onEpisodeSelected.
                        if (allEpisodes.isEmpty()) {
                            onCommentsModeSelected(CatalogSortField.EPISODE)
                        } else {
                            showEpisodePicker.value = true
                        }
                    },
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // While loading, one focusable box stands in for the cards. It carries
        // fallbackFocusRequester, which commentFocusRequester resolves to when the list is empty,
        // so that requester has a node.
        if (isLoading) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(commentFocusRequester?.let { Modifier.focusRestorer(it) } ?: Modifier),
                contentPadding = PaddingValues(horizontal = UiUtils.spacing().horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
            ) {
                item {
                    Box(
                        modifier = Modifier
                            .focusRequester(fallbackFocusRequester)
                            .then(
                                if (isTvLayout) {
                                    Modifier.focusProperties { up = selectedModeFocusRequester }
                                } else {
                                    upFocusModifier
                                }
                            )
                            .clip(cardShape)
                            .focusable()
                    )
                }
            }
        } else if (!error.isNullOrBlank()) {
            Column(
                modifier = Modifier.padding(horizontal = UiUtils.spacing().horizontalPadding),
                verticalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
            ) {
                Text(
                    text = error,
                    color = UiUtils.colors().textSecondary,
                    style = MaterialTheme.typography.bodyMedium.copy(textDirection = textDirectionFor(error)),
                )
                if (isTvLayout) {
                    // On TV the retry button moves up to the active mode chip instead of to
                    // upFocusRequester.
                    upFocusModifier = Modifier.focusProperties { up = selectedModeFocusRequester }
                }
                Button(
                    onClick = onRetry,
                    modifier = Modifier
                        .focusRequester(fallbackFocusRequester)
                        .then(upFocusModifier),
                    colors = ButtonDefaults.colors(
                        containerColor = UiUtils.colors().backgroundElevated,
                        contentColor = UiUtils.colors().textPrimary,
                    ),
                ) {
                    Text(text = stringResource(R.string.action_retry))
                }
            }
        } else if (comments.isEmpty()) {
            Text(
                text = stringResource(R.string.detail_comments_empty),
                modifier = Modifier.padding(horizontal = UiUtils.spacing().horizontalPadding),
                color = UiUtils.colors().textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // The card row. onPreviewKeyEvent returns false, so every key passes through, and
            // onFocusChanged records whether any card holds focus. The enter rule sends focus
            // arriving from outside to the chosen comment's card and uses the default search when
            // commentFocusRequester is null.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .onPreviewKeyEvent { false }
                    .onFocusChanged { isListFocused.value = it.hasFocus }
                    .focusProperties { enter = { commentFocusRequester ?: FocusRequester.Default } }
                    .focusGroup(),
                state = listState,
                contentPadding = PaddingValues(horizontal = UiUtils.spacing().horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
            ) {
                // Items are keyed by comment id, so a card keeps its requester and state when
                // pages are appended.
                // The ReviewItemLambda draws each card (CatalogKt.ReviewCard): its requester from
                // commentFocusRequesters, the focused one's also commentFocusRequester; on TV up leads to the active
                // mode chip, else upFocusModifier applies; focus records its id in selectedCommentId unless
                // showEpisodePicker is set (PickerKeyHandler 1); a press hands it to onCommentClick (ActionLambda4 21).
                items(comments.size, key = { comments[it].id }) { index ->
                    ReviewItemLambda(
                        comments, commentFocusRequesters, commentFocusRequester, focusedCommentId, isTvLayout,
                        selectedModeFocusRequester, upFocusModifier, selectedCommentId, cardShape,
                        onCommentClick, showEpisodePicker,
                    ).invoke(this, index, currentComposer, 0)
                }
                // While the next page loads, an empty clipped box is appended after the cards as a
                // trailing item.
                if (isLoadingMore) {
                    item {
                        Box(modifier = Modifier.clip(cardShape))
                    }
                }
            }
        }
    }
    // The picker needs both the flag and at least one episode in the picker season. With the flag
    // set and an empty list nothing is drawn, and the flag stays set.
    if (showEpisodePicker.value && pickerEpisodes.isNotEmpty()) {
        // Falls back to the screen's season until the effect above fills pickerSeason.
        val selectedSeason = pickerSeason.value ?: season
        val selectedEpisodeId = video?.id
        EpisodePicker(
            availableSeasons,
            pickerEpisodes,
            selectedSeason,
            selectedEpisodeId,
            { showEpisodePicker.value = false },
            { seasonNumber: Int -> pickerSeason.value = seasonNumber },
            { episode: Video ->
                showEpisodePicker.value = false
                // The picker is closed first, and then the chosen episode is handed to the caller.
                onEpisodeSelected(episode)
            },
        )
    }
}

/**
 * Draws one company as a fixed 140 dp card. It shows the logo, fetched at the card's pixel size,
 * when a logo URL exists and has not failed, and otherwise the name in up to two lines. Focus is
 * reported through onFocused, a click through onClick, and an up key is redirected to
 * upFocusRequester when one is given.
 */
@Composable
private fun CatalogCompanyChip(
    company: MetaCompany,
    focusRequester: FocusRequester?,
    upFocusRequester: FocusRequester?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The card size in pixels, so the image request decodes at display size; e.g. 140 dp at
    // density 2.0 gives 280 px.
    val logoWidthPx = remember(density) { with(density) { 140.dp.roundToPx() } }
    val logoHeightPx = remember(density) { with(density) { Dimens.companyCardHeight.roundToPx() } }
    // A company without a logo gets a null request, which leads straight to the name text.
    val imageRequest = remember(context, company.logo, logoWidthPx, logoHeightPx) {
        company.logo?.let { logo ->
            ImageRequest.Builder(context)
                .data(logo)
                .crossfade(true)
                .size(logoWidthPx, logoHeightPx)
                .build()
        }
    }
    // Reset whenever the logo URL changes, so a new URL is loaded again even after an earlier
    // failure.
    val logoFailed = remember(company.logo) { mutableStateOf(false) }

    Card(
        onClick = { onClick() },
        modifier = Modifier
            .width(140.dp)
            .height(Dimens.companyCardHeight)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onPreviewKeyEvent { event ->
                if (upFocusRequester != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Up on key down is handled here, before the card's own handling, and sent to
                    // upFocusRequester. The event is consumed even if the request fails. Without a
                    // requester, every key passes through.
                    runCatching { upFocusRequester.requestFocus() }
                    true
                } else {
                    false
                }
            }
            .onFocusChanged { if (it.isFocused) onFocused() },
        shape = CardDefaults.shape(shape = RoundedCornerShape(AppShapes.cardCornerRadius)),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
        ),
        scale = CardDefaults.scale(focusedScale = 1.03f),
        border = CardDefaults.border(
            focusedBorder = Border(
                border = LocalFocusStyle.current.stroke(Dimens.focusBorderWidth),
                shape = RoundedCornerShape(AppShapes.cardCornerRadius),
            ),
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The logo is shown only while a request exists and no error has been reported.
            // onError sets logoFailed, and the next composition shows the name instead.
            if (imageRequest != null && !logoFailed.value) {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = company.name,
                    onError = { logoFailed.value = true },
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Text(
                    text = company.name,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Lays out a titled row of company cards, or nothing at all for an empty list. Each card gets a
 * requester: the selected company's, the first card's, or one per tmdbId. The row's restorer picks
 * the selected card while a focus request is pending and the last focused company otherwise. Focus
 * on a card reports an interaction, the space below the row and the company, and moving forward
 * onto the last card asks for more.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CatalogTmdbSection(
    title: String,
    companies: List<MetaCompany>,
    listState: LazyListState,
    onFocused: (Float) -> Unit,
    selectedCompanyId: Int?,
    focusRequestToken: Int,
    focusedCompanyId: Int?,
    onCompanyFocused: (MetaCompany) -> Unit,
    onLoadMore: () -> Unit,
    onCompanyClick: (MetaCompany) -> Unit,
    topFocusRequester: FocusRequester?,
    bottomFocusRequester: FocusRequester?,
    onInteraction: () -> Unit,
    sectionKey: String?,
) {
    if (companies.isEmpty()) return

    // Item ids are the tmdbId, or the name when the id is null, followed by the name: id 42 named
    // N gives "42:N", and no id gives "N:N". They match the LazyRow keys below.
    val itemIds = remember(companies) {
        companies.map { company -> "${company.tmdbId ?: company.name}:${company.name}" }
    }
    // Keys for syncSelectedItemId add the section title, e.g. title T with id 42 gives "T:42"; an
    // index past the list gives null.
    val itemKeyAt = remember(companies, title) {
        { index: Int -> companies.getOrNull(index)?.let { company -> "$title:${company.tmdbId ?: company.name}" } }
    }
    // The returned value is not used here.
    syncSelectedItemId(listState, itemIds, itemKeyAt, sectionKey)

    val firstItemFocusRequester = remember { FocusRequester() }
    val selectedFocusRequester = remember { FocusRequester() }
    // One requester per tmdbId, kept across compositions; a card without an id past index 0 gets
    // none.
    val itemFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }

    // Requester that focus returns to when the row is entered again.
    val restoreFocusRequester = remember(focusedCompanyId, companies, selectedCompanyId) {
        // Order matters here. With no focused id, focus goes to the first card. The selected
        // company and the first company get their dedicated requesters, because their cards carry
        // those instead of map entries. Examples: focused 42 and selected 42 gives the selected
        // requester; focused 42 with the first card's id 42 and nothing selected gives the first
        // card; focused 99 at another position gives the map entry for 99.
        when {
            focusedCompanyId == null -> firstItemFocusRequester
            selectedCompanyId != null && focusedCompanyId == selectedCompanyId -> selectedFocusRequester
            companies.firstOrNull()?.tmdbId == focusedCompanyId -> firstItemFocusRequester
            else -> itemFocusRequesters.getOrPut(focusedCompanyId) { FocusRequester() }
        }
    }

    LaunchedEffect(companies) {
        // Drops requesters of companies no longer in the list; getOrPut above and in the items
        // recreates any that are needed again.
        val ids = companies.mapNotNull { it.tmdbId }.toSet()
        itemFocusRequesters.keys.retainAll(ids)
    }

    val selectedFocusPending = remember { mutableStateOf(false) }
    // Pixels from the section's top to the bottom of the view, minus one item gap. It is written
    // on each layout pass and read when a card gains focus. Example: view height 1080, section top
    // at y 700 and a 16 px gap give 364.
    val rowBottomSpacePx = remember { mutableFloatStateOf(0f) }
    val view = LocalView.current
    val density = LocalDensity.current
    val itemSpacingPx = remember(density) { with(density) { Dimens.itemSpacing.toPx() } }
    val currentOnInteraction = rememberUpdatedState(onInteraction)
    // True while a selected-company request is active: either the effect below started one, or a
    // selection arrived with a positive token.
    val shouldFocusSelected = selectedFocusPending.value || (selectedCompanyId != null && focusRequestToken > 0)
    // Both flags are recreated for each new selection or token, so a new request makes the
    // restorer prefer the selected card until some card gets focus.
    val focusSelectedOnEnter = remember(selectedCompanyId, focusRequestToken) { mutableStateOf(shouldFocusSelected) }
    val selectedFocusHandled = remember(selectedCompanyId, focusRequestToken) { mutableStateOf(false) }
    // A plain holder rather than state, so updating the last focused index does not recompose the
    // row.
    val focusState = remember { object { var lastFocusedIndex = -1 } }
    // A remembered lambda that reads the latest onInteraction through rememberUpdatedState, so the
    // cards keep one callback object while the caller's lambda changes.
    val onRowInteraction = remember { { currentOnInteraction.value() } }

    LaunchedEffect(selectedCompanyId, focusRequestToken) {
        // Focus moves only when a company is selected and the token is positive. runCatching
        // absorbs the failure when that card is not composed in the lazy row; the pending flag
        // still makes the restorer choose it once the row is entered.
        if (selectedCompanyId != null && focusRequestToken > 0) {
            selectedFocusPending.value = true
            runCatching { selectedFocusRequester.requestFocus() }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = Dimens.sectionBottomPadding)
            .onGloballyPositioned { coordinates ->
                rowBottomSpacePx.floatValue = view.height - coordinates.positionInWindow().y - itemSpacingPx
            },
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = Dimens.contentHorizontalPadding),
            color = LocalAppColors.current.textPrimary,
            style = MaterialTheme.typography.titleLarge,
        )
        // bottomFocusRequester is attached to the row itself, so a caller can move focus into it.
        // The restorer's lambda chooses the card at that moment and returns the selected card
        // while focusSelectedOnEnter holds.
        LazyRow(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (bottomFocusRequester != null) Modifier.focusRequester(bottomFocusRequester) else Modifier)
                .focusRestorer { if (focusSelectedOnEnter.value) selectedFocusRequester else restoreFocusRequester }
                .focusGroup(),
            contentPadding = PaddingValues(
                start = Dimens.contentHorizontalPadding,
                top = 6.dp,
                end = Dimens.contentHorizontalPadding,
                bottom = 6.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        ) {
            itemsIndexed(
                items = companies,
                key = { _, company -> "${company.tmdbId ?: company.name}:${company.name}" },
            ) { index, company ->
                val companyId = company.tmdbId
                // Precedence: the selected company keeps selectedFocusRequester even at index 0;
                // next, index 0 gets the first-card requester; then any other card with an id gets
                // its map entry. A card with no id past index 0 gets none.
                val itemFocusRequester = when {
                    companyId != null && companyId == selectedCompanyId -> selectedFocusRequester
                    index == 0 -> firstItemFocusRequester
                    companyId != null -> itemFocusRequesters.getOrPut(companyId) { FocusRequester() }
                    else -> null
                }
                CatalogCompanyChip(
                    company = company,
                    focusRequester = itemFocusRequester,
                    upFocusRequester = topFocusRequester,
                    onFocused = {
                        if (shouldFocusSelected && !selectedFocusHandled.value) {
                            // The first focus on any card after a new request ends that request,
                            // so later entries into the row use restoreFocusRequester again.
                            selectedFocusHandled.value = true
                            focusSelectedOnEnter.value = false
                        }
                        onRowInteraction()
                        onFocused(rowBottomSpacePx.floatValue)
                        onCompanyFocused(company)
                        if (index > focusState.lastFocusedIndex && index == companies.lastIndex) {
                            // More is asked for only when focus moves forward onto the last card.
                            // Example: with 20 companies, moving from index 18 to 19 loads more;
                            // focusing 19 again while lastFocusedIndex is already 19 does not.
                            onLoadMore()
                        }
                        focusState.lastFocusedIndex = index
                    },
                    onClick = { onCompanyClick(company) },
                )
            }
        }
    }
}

/** [CommentsSection] in the lowered form that its restart lambda ([SeasonContentInvoker]) calls. */
fun SeasonEpisodesSection(
    comments: List<TraktCommentReview>,
    commentsMode: CatalogSortField,
    isTvLayout: Boolean,
    titleFocusRequester: FocusRequester?,
    episodeFocusRequester: FocusRequester?,
    video: Video?,
    allEpisodes: List<Video>,
    currentSeason: Int?,
    availableSeasons: List<Int>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    error: String?,
    upFocusRequester: FocusRequester?,
    focusRequestKey: Int,
    onFocusRequestHandled: (() -> Unit)?,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onCommentsModeSelected: (CatalogSortField) -> Unit,
    onEpisodeSelected: (Video) -> Unit,
    onCommentClick: (TraktCommentReview) -> Unit,
    listState: LazyListState,
    downFocusRequester: FocusRequester?,
    restoreKeyPrefix: String?,
    composer: Composer,
    changed: Int,
) {
    CommentsSection(comments, commentsMode, isTvLayout, titleFocusRequester, episodeFocusRequester, video, allEpisodes, currentSeason, availableSeasons, isLoading, isLoadingMore, hasMore, error, upFocusRequester, focusRequestKey, onFocusRequestHandled, onRetry, onLoadMore, onCommentsModeSelected, onEpisodeSelected, onCommentClick, listState, downFocusRequester, restoreKeyPrefix)
    // endRestartGroup closes a restart group that must already have been opened on composer before
    // this call, because none is opened here. When the runtime returns a scope, its update block
    // re-invokes SeasonContentInvoker with the same arguments, allEpisodes copied into a new
    // ArrayList, and the changed flags.
    composer.endRestartGroup()?.updateScope { c, _ ->
        SeasonContentInvoker(
            comments, commentsMode, isTvLayout, titleFocusRequester, episodeFocusRequester, video, ArrayList(allEpisodes), currentSeason, availableSeasons,
            isLoading, isLoadingMore, hasMore, error, upFocusRequester, focusRequestKey, onFocusRequestHandled, onRetry, onLoadMore, onCommentsModeSelected,
            onEpisodeSelected, onCommentClick, listState, downFocusRequester, restoreKeyPrefix, changed,
        ).invoke(c, 1)
    }
}

/** [CatalogTmdbSection] in the lowered form that its restart lambda ([EpisodeListLambda]) and DetailCompaniesItem call. */
fun CompanySection(
    title: String,
    companies: List<MetaCompany>,
    listState: LazyListState,
    onFocused: (Float) -> Unit,
    selectedCompanyId: Int?,
    focusRequestToken: Int,
    focusedCompanyId: Int?,
    onCompanyFocused: (MetaCompany) -> Unit,
    onLoadMore: () -> Unit,
    onCompanyClick: (MetaCompany) -> Unit,
    topFocusRequester: FocusRequester?,
    bottomFocusRequester: FocusRequester?,
    onInteraction: () -> Unit,
    sectionKey: String?,
    composer: Composer,
    changed: Int,
) {
    CatalogTmdbSection(title, companies, listState, onFocused, selectedCompanyId, focusRequestToken, focusedCompanyId, onCompanyFocused, onLoadMore, onCompanyClick, topFocusRequester, bottomFocusRequester, onInteraction, sectionKey)
    // Same closing step as in SeasonEpisodesSection: the group must already be open on composer,
    // and a returned scope re-invokes EpisodeListLambda with the section's arguments and the
    // changed flags.
    composer.endRestartGroup()?.updateScope { c, _ ->
        EpisodeListLambda(title, companies, listState, onFocused, selectedCompanyId, focusRequestToken, focusedCompanyId, onCompanyFocused, onLoadMore, onCompanyClick, topFocusRequester, bottomFocusRequester, onInteraction, sectionKey, changed, 0).invoke(c, 1)
    }
}

/**
 * Shows a dialog with a season column, present only when more than one season is given, next to
 * the episodes of the selected season. Choosing a season calls onSeasonSelected and keeps the
 * dialog open; choosing an episode calls onEpisodeSelected. On opening, and on each change of the
 * selection or the lists, both columns scroll to the selected entries, and focus goes to the
 * selected episode or else to the selected season.
 */
@Composable
fun EpisodePicker(
    seasons: List<Int>,
    episodes: List<Video>,
    selectedSeason: Int?,
    selectedEpisodeId: String?,
    onDismiss: () -> Unit,
    onSeasonSelected: (Int) -> Unit,
    onEpisodeSelected: (Video) -> Unit,
) {
    val selectedSeasonFocusRequester = remember { FocusRequester() }
    val episodeListFocusRequester = remember { FocusRequester() }
    val selectedEpisodeFocusRequester = remember { FocusRequester() }
    val seasonListState = rememberLazyListState()
    val episodeListState = rememberLazyListState()

    // Regular seasons in ascending order, specials (season 0) last.
    val sortedSeasons = remember(seasons) {
        // Example: seasons [0, 3, 1, 2] become [1, 2, 3, 0]. Values below zero appear in neither
        // part.
        seasons.filter { it > 0 }.sorted() + seasons.filter { it == 0 }
    }

    LaunchedEffect(selectedSeason, selectedEpisodeId, episodes, sortedSeasons) {
        // A null or absent selectedSeason gives -1 from indexOf, so the season column does not
        // scroll.
        val seasonIndex = sortedSeasons.indexOf(selectedSeason)
        if (seasonIndex >= 0) {
            seasonListState.scrollToItem(seasonIndex)
        }
        val episodeIndex = episodes.indexOfFirst { it.id == selectedEpisodeId }
        if (episodeIndex >= 0) {
            // The list scrolls before focus is requested, so the selected item is composed and its
            // requester attached; runCatching covers the case where it still is not attached.
            episodeListState.scrollToItem(episodeIndex)
            runCatching { selectedEpisodeFocusRequester.requestFocus() }
        } else if (seasonIndex >= 0) {
            // With a single season the column is not composed, so this requester has no node and
            // runCatching drops the failure.
            runCatching { selectedSeasonFocusRequester.requestFocus() }
        }
    }

    AppDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.detail_comments_episode_picker_title),
        subtitle = stringResource(R.string.detail_comments_episode_picker_subtitle),
        width = 560.dp,
        scrollable = false,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A single season needs no column, and the episode column then takes the whole width.
            if (seasons.size > 1) {
                LazyColumn(
                    state = seasonListState,
                    modifier = Modifier.weight(1f),
                ) {
                    items(sortedSeasons) { season ->
                        ListItem(
                            selected = season == selectedSeason,
                            onClick = { onSeasonSelected(season) },
                            headlineContent = { Text(text = season.toString()) },
                            modifier = if (season == selectedSeason) {
                                // Only the selected season carries the requester that the effect
                                // above focuses.
                                Modifier.focusRequester(selectedSeasonFocusRequester)
                            } else {
                                Modifier
                            },
                        )
                    }
                }
            }
            LazyColumn(
                state = episodeListState,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(episodeListFocusRequester),
            ) {
                // Items are keyed by video id, the same value used to mark and focus the selected
                // episode.
                items(episodes, key = { it.id }) { episode ->
                    ListItem(
                        selected = episode.id == selectedEpisodeId,
                        onClick = { onEpisodeSelected(episode) },
                        headlineContent = {
                            Text(
                                text = TitleFormatter.format(LocalContext.current, episode.title),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        },
                        modifier = if (episode.id == selectedEpisodeId) {
                            Modifier.focusRequester(selectedEpisodeFocusRequester)
                        } else {
                            Modifier
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows a full-screen dialog for one episode: optional backdrop and gradient, the title, a
 * season/episode subtitle, the rating, the overview, and a column of action buttons built from the
 * flags. Focus starts on the first enabled action, or on the dialog container when none is
 * enabled, and is set again for each new episode id. Pressing an action calls onSelect with its
 * index in this composition's list and then the action's own callback.
 */
@Composable
fun showEpisodeOptions(episode: Video, rating: Double? = null, isWatched: Boolean, hasArtwork: Boolean, style: EpisodeOptionsOverlayStyle, canMarkWatched: Boolean, isSeasonWatched: Boolean = false, hasPrevious: Boolean = false, isResumable: Boolean = false, onDismiss: () -> Unit, onPlay: () -> Unit, canPlay: Boolean = true, onStartFromBeginning: () -> Unit = {}, onOpenComments: () -> Unit = {}, hasComments: Boolean = false, onPlayManually: () -> Unit, canPlayManually: Boolean, onToggleWatched: () -> Unit, onMarkSeasonWatched: () -> Unit = {}, onMarkSeasonUnwatched: () -> Unit = {}, onMarkPreviousWatched: () -> Unit = {}, showActions: Boolean = true, isPlaying: Boolean = false, onSelect: (Int) -> Unit)
{
    val context: Context = LocalContext.current
    val density = LocalDensity.current
    val configuration: Configuration = LocalConfiguration.current
    val backgroundColor = Color(0xFF050505)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val actionsFocusRequester = remember { FocusRequester() }
    val containerFocusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val scope: CoroutineScope = rememberCoroutineScope()
    val title = TitleFormatter.format(context, episode.title)
    val overview = episode.overview?.trim() ?: ""

    // Longer titles and overviews get progressively smaller text styles.
    val titleStyle = when {
        // Example: a 60-character title is past the 40 limit and gets displayMedium; a
        // 130-character title falls to headlineMedium.
        title.length <= 40 -> MaterialTheme.typography.displayLarge
        title.length <= 75 -> MaterialTheme.typography.displayMedium
        title.length <= 120 -> MaterialTheme.typography.headlineLarge
        else -> MaterialTheme.typography.headlineMedium
    }
    val typography = MaterialTheme.typography
    val overviewStyle = when {
        // The overview uses the same scheme: 300 characters get titleLarge and 800 get bodyLarge
        // at 16 sp. A blank or missing overview trims to empty and is not drawn.
        overview.length <= 240 -> typography.headlineMedium.copy(fontWeight = FontWeight.Normal)
        overview.length <= 420 -> typography.titleLarge.copy(fontWeight = FontWeight.Normal)
        overview.length <= 700 -> typography.titleMedium.copy(fontSize = 18.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp)
        else -> typography.bodyLarge.copy(fontSize = 16.sp, lineHeight = 22.sp)
    }

    val overlayEnabled = style != EpisodeOptionsOverlayStyle.NONE
    val overlayDisabled = !overlayEnabled
    // Compact unless the screen is at least 1200 dp wide and 700 dp tall, so 960×540 dp is compact
    // and 1280×720 dp is not. The smaller padding, spacing and action width apply only when the
    // layout is compact and the overlay is on.
    val isCompact = !(configuration.screenWidthDp >= 1200 && configuration.screenHeightDp >= 700)
    val horizontalPadding = if (overlayEnabled && isCompact) 32.dp else 64.dp
    val verticalPadding = if (overlayEnabled && isCompact) 24.dp else 48.dp
    val sectionSpacing = if (overlayEnabled && isCompact) 40.dp else 72.dp
    val actionsWidth = if (overlayEnabled && isCompact) 320.dp else 360.dp

    // Blur applies for the BLUR style, and for ARTWORK only when the episode has artwork and is
    // unwatched.
    val blurBackdrop = style == EpisodeOptionsOverlayStyle.BLUR ||
        (style == EpisodeOptionsOverlayStyle.ARTWORK && hasArtwork && !isWatched)

    // Blurred backdrops use the thumbnail as is; otherwise a larger variant of it is requested.
    val backdropUrl = remember(episode.thumbnail, style, blurBackdrop) {
        if (overlayEnabled) {
            if (blurBackdrop) {
                // A blank thumbnail gives null here, which leaves the blurred backdrop out.
                episode.thumbnail?.takeIf { it.isNotBlank() }
            } else {
                toW1280Url(episode.thumbnail)
            }
        } else {
            null
        }
    }
    val screenWidthPx = remember(configuration, density) {
        with(density) { configuration.screenWidthDp.dp.roundToPx() }
    }
    val screenHeightPx = remember(configuration, density) {
        with(density) { configuration.screenHeightDp.dp.roundToPx() }
    }
    val imageRequest = remember(context, backdropUrl, screenWidthPx, screenHeightPx, blurBackdrop) {
        // Without a URL there is no request and no backdrop image.
        backdropUrl?.let { buildImageRequest(context, it, screenWidthPx, screenHeightPx, blurBackdrop) }
    }
    val backdropGradient = remember {
        Brush.verticalGradient(listOf(Color(0xFF050505), Color(0xFF090909), SysalinColors.Background))
    }

    val ratingText = remember(rating) {
        // A missing, zero or negative rating gives null and no rating line. Locale.US keeps a dot
        // as the decimal separator, e.g. 7.46 shows as "7.5".
        rating?.takeIf { it > 0.0 }?.let { String.format(Locale.US, "%.1f", it) }
    }

    val season = episode.season
    val episodeNumber = episode.episode
    // Season and episode together use the combined format, an episode alone gets the episode label
    // and number, and anything else, including a season without an episode, gets the generic
    // subtitle.
    val subtitle = if (season != null && episodeNumber != null) {
        stringResource(R.string.season_episode_format, season, episodeNumber)
    } else if (episodeNumber != null) {
        stringResource(R.string.episodes_episode) + " " + episodeNumber
    } else {
        stringResource(R.string.episodes_dialog_subtitle)
    }

    // Actions are listed in this order: watched toggle and season toggle (with showActions), mark
    // previous (with showActions and hasPrevious), play (always), comments, play manually, and
    // start from beginning. The last two appear only when canPlay is true.
    val actions = buildList {
        if (showActions) {
            // Only this single-episode toggle follows canMarkWatched; the season and previous
            // actions are always enabled.
            add(
                EpisodeOptionAction(
                    if (isWatched) stringResource(R.string.episodes_mark_unwatched)
                    else stringResource(R.string.episodes_mark_watched),
                    canMarkWatched,
                    onToggleWatched
                )
            )
            // The season action calls onMarkSeasonUnwatched or onMarkSeasonWatched, depending on
            // isSeasonWatched.
            add(
                EpisodeOptionAction(
                    if (isSeasonWatched) stringResource(R.string.episodes_mark_season_unwatched)
                    else stringResource(R.string.episodes_mark_season_watched),
                    true,
                    if (isSeasonWatched) onMarkSeasonUnwatched else onMarkSeasonWatched
                )
            )
        }
        if (showActions && hasPrevious) {
            add(EpisodeOptionAction(stringResource(R.string.episodes_mark_previous_watched), true, onMarkPreviousWatched))
        }
        // Play is always listed but is disabled while playing or when canPlay is false. Its label
        // checks the playing state first, then play, then unavailable.
        val playEnabled = canPlay && !isPlaying
        add(
            EpisodeOptionAction(
                stringResource(
                    if (isPlaying) R.string.sources_playing
                    else if (canPlay) R.string.episodes_play
                    else R.string.playback_unavailable
                ),
                playEnabled,
                onPlay
            )
        )
        if (hasComments) {
            add(EpisodeOptionAction(stringResource(R.string.episodes_open_comments), true, onOpenComments))
        }
        if (canPlayManually && canPlay) {
            add(EpisodeOptionAction(stringResource(R.string.play_manually), true, onPlayManually))
        }
        if (isResumable && canPlay) {
            add(EpisodeOptionAction(stringResource(R.string.cw_action_start_from_beginning), true, onStartFromBeginning))
        }
    }

    // Falls back to 0 when nothing is enabled, so the requester then sits on a disabled first
    // button and the effect below uses the container instead. Example: showActions false with
    // canPlay false leaves one disabled play action, hasEnabledAction is false, and focus goes to
    // the container.
    val firstEnabledIndex = actions.indexOfFirst { it.enabled }.coerceAtLeast(0)
    val backdropLoaded = remember { mutableStateOf(false) }
    val hasEnabledAction = actions.any { it.enabled }
    val initialFocusDone = remember { mutableStateOf(false) }

    // Runs for each episode: it clears the flag so this first focus does not start the
    // auto-scroll, returns to the top, places focus, and then sets the flag.
    LaunchedEffect(episode.id) {
        initialFocusDone.value = false
        scrollState.scrollTo(0)
        if (hasEnabledAction) {
            runCatching { actionsFocusRequester.requestFocus() }
        } else {
            runCatching { containerFocusRequester.requestFocus() }
        }
        initialFocusDone.value = true
    }

    // usePlatformDefaultWidth false lets the content span the whole screen width, and
    // decorFitsSystemWindows false lets it draw under the system bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The container can take focus only when no action is enabled, so it receives focus just
        // in that case.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .focusRequester(containerFocusRequester)
                .focusable(enabled = !hasEnabledAction)
        ) {
            // The backdrop image is drawn only when the overlay is on and a request exists.
            if (!overlayDisabled && imageRequest != null) {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    onSuccess = { backdropLoaded.value = true },
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The gradient appears only after the image reports success, so a failed or slow load
            // leaves the plain background.
            if (!overlayDisabled && backdropLoaded.value) {
                Box(modifier = Modifier.fillMaxSize().background(backdropGradient))
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding),
                horizontalAlignment = if (isRtl) Alignment.End else Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(sectionSpacing)
            ) {
                Column {
                    Text(text = title, style = titleStyle)
                    Text(text = subtitle)
                    if (ratingText != null) {
                        Text(text = ratingText)
                    }
                }
                if (overview.isNotEmpty()) {
                    Text(text = overview, style = overviewStyle)
                }
                Column(modifier = Modifier.width(actionsWidth)) {
                    // Each button reports its index before running its action. Indexes shift with
                    // the flags, e.g. with showActions false the play action is index 0.
                    actions.forEachIndexed { index, action ->
                        Button(
                            onClick = {
                                onSelect(index)
                                action.onClick()
                            },
                            enabled = action.enabled,
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(
                                    if (index == firstEnabledIndex) Modifier.focusRequester(actionsFocusRequester)
                                    else Modifier
                                )
                                .onFocusChanged { state ->
                                    // Keep the action list in view once the initial focus has been placed.
                                    if (state.isFocused && initialFocusDone.value) {
                                        scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                                    }
                                }
                        ) {
                            Text(text = action.label)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Runs the random-episode flow in two views. With no chosen episode it shows a settings dialog
 * with an include-watched toggle and a shuffle button that shows the candidate count. Once an
 * episode is picked it shows EpisodeShuffleActions for it. Play actions go through
 * SeasonAnchorAction with the shared loading and selection states, shuffling again goes through
 * CaseDispatchAction, and back from the actions view clears the pick so the settings view returns.
 */
@Composable
fun ShuffleSettingsDialog(
    meta: Meta,
    shuffleSettings: EpisodeShuffleSettings,
    onSaveSettings: suspend (Boolean) -> Unit,
    watchedEpisodes: Set<String>,
    episodeProgress: Map<Pair<Int, Int>, WatchProgress>,
    onDismiss: () -> Unit,
    onPlay: (Video) -> Unit,
    canPlayWatched: Boolean,
    isCompactLayout: Boolean,
    onPlayManually: ((Video) -> Unit)?,
    onStartFromBeginning: ((Video) -> Unit)?
) {
    // The picker is built asynchronously; it stays null until ready.
    val randomPicker = produceState<RandomEpisodePicker?>(null, meta.videos, watchedEpisodes, episodeProgress) {
        // The producer restarts whenever the videos, the watched set or the progress map change,
        // and it builds a new picker from them.
        value = RandomEpisodePicker(meta.videos, watchedEpisodes, episodeProgress)
    }.value
    // Shared with the play actions: during a play the pick stays on screen and repeated presses
    // are ignored until the play ends.
    val isLoading = remember { mutableStateOf(false) }
    val randomSelection = remember { mutableStateOf<Video?>(null) }
    // Starts from the saved setting. Toggling here changes only this state, which is handed to the
    // play actions and saved when an episode is played.
    val includeWatched = remember { mutableStateOf(shuffleSettings.includeWatched) }
    val focusRequester = remember { FocusRequester() }
    val autoCloseScope = rememberCoroutineScope()
    // The settings save as the plain two-argument function (the flag and a continuation) that SeasonAnchorAction takes.
    @Suppress("UNCHECKED_CAST")
    val saveSettingsFunction = onSaveSettings as Function2<Any?, Any?, Any?>

    // Counts with and without watched episodes; both stay 0 until the picker is ready. Example: 10
    // episodes, all watched, give unwatchedCount 0, so the toggle reads as on and the button
    // offers all 10 even while includeWatched is false.
    val allCount = randomPicker?.count(true) ?: 0
    val unwatchedCount = randomPicker?.count(false) ?: 0
    // Watched episodes are included when requested or when nothing unwatched is left.
    val shuffleIncludesWatched = includeWatched.value || unwatchedCount == 0

    // While loading the selection is shown as is; otherwise it is looked up in the current picker.
    val displayVideo: Video? = if (isLoading.value) randomSelection.value else randomSelection.value?.let { sel ->
        randomPicker?.find(sel.id, includeWatched.value)
    }

    // If the current picker no longer finds the pick, displayVideo is null and the settings view
    // is shown again.
    if (displayVideo != null) {
        val isWatched = randomPicker?.isWatched(displayVideo) == true
        val progress = episodeProgress[displayVideo.season to displayVideo.episode]
        // An episode counts as in progress only when a progress entry exists for its season and
        // episode and that entry reports isInProgress.
        val hasProgress = progress?.isInProgress() == true
        val availableCount = randomPicker?.count(includeWatched.value) ?: 0
        // Shuffle again is offered only when more than one episode is available under
        // includeWatched; with one candidate the button is hidden.
        val showInlineActions = availableCount > 1

        EpisodeShuffleActions(
            meta = meta,
            episode = displayVideo,
            includeWatched = includeWatched.value,
            isWatched = isWatched,
            isInProgress = hasProgress,
            isCompact = isCompactLayout,
            canPlayWatched = canPlayWatched,
            hasMultiple = showInlineActions,
            isLoading = isLoading.value,
            onBack = {
                isLoading.value = false
                randomSelection.value = null
            },
            // Each play runs the SeasonAnchorAction (kinds 0, 1 and 2, which behave alike):
            // playRandomEpisode with the pick, the states and the play it is given.
            onPlay = {
                SeasonAnchorAction(onPlay, displayVideo, autoCloseScope, isLoading, randomSelection, saveSettingsFunction, includeWatched, 0).invoke()
            },
            onPlayManually = {
                onPlayManually?.let {
                    SeasonAnchorAction(it, displayVideo, autoCloseScope, isLoading, randomSelection, saveSettingsFunction, includeWatched, 1).invoke()
                }
            },
            onStartFromBeginning = {
                onStartFromBeginning?.let {
                    SeasonAnchorAction(it, displayVideo, autoCloseScope, isLoading, randomSelection, saveSettingsFunction, includeWatched, 2).invoke()
                }
            },
            // The shuffle-again (app.dialogs.CaseDispatchAction case 16): ignored while
            // loading; candidates follow includeWatched, not the fallback used by the first shuffle.
            onShuffleAgain = { CaseDispatchAction(16, randomPicker, includeWatched, randomSelection, isLoading).invoke() }
        )
    } else {
        AppDialog(
            onDismissRequest = onDismiss,
            title = stringResource(R.string.random_episode_title),
            subtitle = stringResource(R.string.shuffle_choose_episodes),
            width = 420.dp
        ) {
            // Focus goes to the toggle row when the settings view appears.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            // Include already watched episodes toggle
            AppDialogToggleRow(
                title = stringResource(R.string.shuffle_include_watched),
                subtitle = stringResource(R.string.shuffle_include_watched_hint),
                checked = shuffleIncludesWatched,
                onToggle = {
                    includeWatched.value = !includeWatched.value
                },
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp).focusRequester(focusRequester)
            )

            // Until the picker exists, a skeleton takes the place of the buttons.
            if (randomPicker == null) {
                ShuffleLoadingPlaceholder(shape = RoundedCornerShape(12.dp))
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The label, the count and the enabled state all follow
                    // shuffleIncludesWatched, so the button is disabled when its count is 0;
                    // pickRandom gets the same flag.
                    AppDialogTextButton(
                        text = if (shuffleIncludesWatched) {
                            stringResource(R.string.shuffle_all_episodes, allCount)
                        } else {
                            stringResource(R.string.shuffle_unwatched, unwatchedCount)
                        },
                        icon = Icons.Default.Shuffle,
                        onClick = {
                            randomSelection.value = randomPicker.pickRandom(shuffleIncludesWatched)
                        },
                        enabled = if (shuffleIncludesWatched) allCount > 0 else unwatchedCount > 0,
                        style = AppDialogTextButtonStyle.Primary,
                        fillMaxWidth = false
                    )

                    AppDialogTextButton(
                        text = stringResource(android.R.string.cancel),
                        onClick = onDismiss,
                        style = AppDialogTextButtonStyle.Secondary,
                        fillMaxWidth = false
                    )
                }
            }
        }
    }
}

/**
 * Plays a chosen episode once. Calls are ignored while a play is running. Otherwise the episode is
 * kept as the selection, isLoading is set, and then, inside scope, the include-watched setting is
 * saved and onPlay is called before isLoading is cleared.
 */
@JvmName("playRandomEpisode")
fun launchShufflePlayback(
    video: Video,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    randomSelection: MutableState<Video?>,
    onSaveSettings: suspend (Boolean) -> Unit,
    includeWatched: MutableState<Boolean>,
    onPlay: (Video) -> Unit
) {
    if (isLoading.value) return
    // Set before isLoading, so ShuffleSettingsDialog shows this episode as it is during loading
    // instead of looking it up in the picker.
    randomSelection.value = video
    isLoading.value = true
    // The suspend save finishes before onPlay runs because both run in sequence in this coroutine,
    // and isLoading is cleared only after onPlay returns.
    scope.launch {
        onSaveSettings(includeWatched.value)
        onPlay(video)
        isLoading.value = false
    }
}

/**
 * Shows the chosen episode in a full-screen dialog: a poster tile that works as back, the title
 * and season/episode text, and a column with play, an optional second play button and an optional
 * shuffle-again button. Every control is disabled while isLoading, and dismissing the dialog is
 * ignored then. The second button opens PlaybackOptionsDialog; each way of leaving that dialog
 * bumps a counter that returns focus to the play button.
 */
@Composable
fun EpisodeShuffleActions(
    meta: Meta,
    episode: Video,
    includeWatched: Boolean,
    isWatched: Boolean,
    isInProgress: Boolean,
    isCompact: Boolean,
    canPlayWatched: Boolean,
    hasMultiple: Boolean,
    isLoading: Boolean,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onPlayManually: () -> Unit,
    onStartFromBeginning: () -> Unit,
    onShuffleAgain: () -> Unit
) {
    val backFocusRequester = remember { FocusRequester() }
    val playFocusRequester = remember { FocusRequester() }
    val initialFocusApplied = remember { mutableStateOf(false) }
    // Keyed on the episode id, so a reshuffled episode starts with the options dialog closed.
    val showPlayOptions = remember(episode.id) { mutableStateOf(false) }
    // Bumped whenever the play options dialog closes so focus returns to the play button.
    val focusRestoreRequests = remember { mutableIntStateOf(0) }
    // Below 600 dp of height, the padding and the poster height shrink, to 16 dp and 90 dp instead
    // of 32 dp and 140 dp.
    val isCompactHeight = LocalConfiguration.current.screenHeightDp < 600

    Dialog(
        onDismissRequest = { if (!isLoading) onBack() },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The flag is remembered outside the dialog, so the initial focus request is not repeated
        // if the dialog content is composed again.
        LaunchedEffect(Unit) {
            if (!initialFocusApplied.value) {
                initialFocusApplied.value = true
                playFocusRequester.requestFocus()
            }
        }
        LaunchedEffect(focusRestoreRequests.intValue) {
            // The counter starts at 0, so the first run does nothing; each increment restarts the
            // effect and focuses play again.
            if (focusRestoreRequests.intValue > 0) {
                playFocusRequester.requestFocus()
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (isCompactHeight) 16.dp else 32.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            ) {
            // The poster tile is the back control; it is clickable only when not loading and calls
            // onBack.
            Box(
                modifier = Modifier
                    .height(if (isCompactHeight) 90.dp else 140.dp)
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(10.dp))
                    .focusRequester(backFocusRequester)
                    .clickable(enabled = !isLoading, onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                // Without a poster, a plain card-colored box fills the tile.
                if (meta.poster != null) {
                    AsyncImage(
                        model = meta.poster,
                        contentDescription = meta.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SysalinColors.BackgroundCard)
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SysalinColors.Primary.copy(alpha = 0.4f))
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = "Back",
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.Center),
                        tint = SysalinColors.OnPrimary
                    )
                }
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                val episodeTitle = TitleFormatter.format(LocalContext.current, episode.title)
                Text(
                    text = episodeTitle,
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontFamily = NunitoFontFamily,
                        fontWeight = FontWeight.SemiBold
                    ),
                    color = SysalinColors.TextPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // A missing season or episode number shows as 0.
                Text(
                    text = stringResource(
                        R.string.season_episode_format,
                        episode.season ?: 0,
                        episode.episode ?: 0
                    ),
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontFamily = NunitoFontFamily,
                        fontWeight = FontWeight.Medium
                    ),
                    color = SysalinColors.TextSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Column(
                modifier = Modifier
                    .width(230.dp)
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The label reads play again for a watched episode when watched ones are included,
                // resume when the episode is in progress, and play otherwise; e.g. watched and in
                // progress with includeWatched false reads resume. The button is disabled for a
                // watched episode unless canPlayWatched is true.
                AppDialogTextButton(
                    text = when {
                        isWatched && includeWatched -> stringResource(R.string.action_play_again)
                        isInProgress -> stringResource(R.string.symbol_resume_label)
                        else -> stringResource(R.string.symbol_play_label)
                    },
                    icon = Icons.Default.PlayArrow,
                    onClick = onPlay,
                    enabled = !isLoading && (canPlayWatched || !isWatched),
                    style = AppDialogTextButtonStyle.Primary,
                    isWrapMode = true,
                    modifier = Modifier.focusRequester(playFocusRequester),
                )

                // The second button exists for compact layouts (play manually) or in-progress
                // episodes (restart); when both hold, compact decides the label.
                if (isCompact || isInProgress) {
                    AppDialogTextButton(
                        text = if (isCompact) {
                            stringResource(R.string.episodes_play_manually)
                        } else {
                            stringResource(R.string.action_restart_playback)
                        },
                        icon = Icons.Default.PlayArrow,
                        onClick = { showPlayOptions.value = true },
                        enabled = !isLoading,
                        style = AppDialogTextButtonStyle.Secondary,
                        isWrapMode = true,
                    )
                }

                // Shown only with more than one candidate; compact layouts use the secondary
                // style.
                if (hasMultiple) {
                    AppDialogTextButton(
                        text = stringResource(R.string.shuffle_shuffle_again),
                        icon = Icons.Default.Shuffle,
                        onClick = onShuffleAgain,
                        enabled = !isLoading,
                        style = if (isCompact) {
                            AppDialogTextButtonStyle.Secondary
                        } else {
                            AppDialogTextButtonStyle.Tertiary
                        },
                        isWrapMode = true,
                    )
                }
            }
        }
    }

    // Repeats the condition of the button that opens it and also hides the options while loading.
    // PlaybackOptionsDialog shows play manually only when compact and start from beginning only
    // when the episode is in progress.
    if (showPlayOptions.value && !isLoading && (isCompact || isInProgress)) {
        val optionsTitle = TitleFormatter.format(LocalContext.current, episode.title)
        val optionsSubtitle = stringResource(
            R.string.season_episode_format,
            episode.season ?: 0,
            episode.episode ?: 0
        )
        // Each way out closes the dialog and bumps focusRestoreRequests before any chosen action
        // runs.
        PlaybackOptionsDialog(
            title = optionsTitle,
            subtitle = optionsSubtitle,
            onDismiss = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
            },
            showPlayManually = isCompact,
            onPlayManually = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
                onPlayManually()
            },
            showStartFromBeginning = isInProgress,
            onStartFromBeginning = {
                showPlayOptions.value = false
                focusRestoreRequests.intValue++
                onStartFromBeginning()
            }
        )
    }
}

/**
 * Draws a fixed 360×230 dp skeleton card: a title bar, three chip-sized boxes, a large block and a
 * short text line, all in the placeholder color and clipped to the given shape.
 */
@Composable
internal fun ShuffleLoadingPlaceholder(
    shape: RoundedCornerShape,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .width(360.dp)
            .height(230.dp)
            .background(LocalSysalinColors.current.backgroundCard, shape)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(18.dp)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(SysalinSpacing.itemSpacing)
        ) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .height(SysalinSpacing.chipHeight)
                        .background(LocalSysalinColors.current.placeholder, shape)
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(SysalinSpacing.textLineHeight)
                .background(LocalSysalinColors.current.placeholder, shape)
        )
    }
}

// Comment review card: title, author with badges, a scrollable comment body whose
// spoiler can be revealed by key press, likes and hints.
@Composable
fun CommentReviewItem(
    review: TraktCommentReview,
    video: Video?,
    startFocus: FocusRequester,
    endFocus: FocusRequester,
    collapsed: Boolean
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // Keyed on the review id, so each comment starts hidden and the revealed state survives
    // recreation.
    var spoilerRevealed by rememberSaveable(review.id) { mutableStateOf(false) }

    // A spoiler comment shows the hidden notice until it is revealed. The style size, the
    // semantics and the text direction below all follow whichever text is shown.
    val fullText = if (review.hasSpoilerContent && !spoilerRevealed) {
        stringResource(R.string.detail_comments_spoiler_hidden)
    } else {
        review.comment
    }

    val textLength = fullText.length
    val typography = MaterialTheme.typography
    // Shorter comments get a larger text style.
    val reviewSubtitleStyle = when {
        // Example: a 150-character text uses 40 sp, a 500-character text uses 20 sp, and anything
        // over 900 characters uses 16 sp.
        textLength <= 160 -> typography.displaySmall.copy(fontSize = 40.sp, lineHeight = 48.sp)
        textLength <= 280 -> typography.headlineLarge.copy(fontSize = 30.sp, lineHeight = 38.sp)
        textLength <= 420 -> typography.headlineMedium.copy(fontSize = 24.sp, lineHeight = 31.sp)
        textLength <= 650 -> typography.titleLarge.copy(fontSize = 20.sp, lineHeight = 26.sp)
        textLength <= 900 -> typography.titleMedium.copy(fontSize = 18.sp, lineHeight = 23.sp)
        else              -> typography.bodyLarge.copy(fontSize = 16.sp, lineHeight = 21.sp)
    }

    // Uses the creation time, else the update time; all-digit values are epoch
    // seconds (below 1e11) or milliseconds.
    val formattedDate = remember(review.createdAt, review.updatedAt) {
        // Blank values count as missing, so a blank createdAt falls through to updatedAt.
        val raw = review.createdAt?.trim()?.takeIf { it.isNotBlank() }
            ?: review.updatedAt?.trim()?.takeIf { it.isNotBlank() }
        val createdMills = if (raw != null) {
            // Any failure inside, including a digit string too long for toLong, makes the outer
            // runCatching return null, and then no date badge appears.
            runCatching {
                if (raw.all { it.isDigit() }) {
                    val num = raw.toLong()
                    // Example: "5000" is below 100000000000, so it is taken as seconds and becomes
                    // 5000000 ms; a 13-digit value is already at or above the limit and is kept as
                    // milliseconds. A leading minus sign fails the all-digit check and goes to the
                    // text parsers.
                    val ms = if (num < 100_000_000_000L) num * 1000L else num
                    // Text values try an instant with a zone designator, then an offset date-time,
                    // then a local date-time read in the device zone.
                    Instant.ofEpochMilli(ms)
                } else runCatching { Instant.parse(raw) }
                    .getOrNull()
                    ?: runCatching { OffsetDateTime.parse(raw).toInstant() }.getOrNull()
                    ?: LocalDateTime.parse(raw).atZone(ZoneId.systemDefault()).toInstant()
            }.getOrNull()
        } else null

        if (createdMills != null) {
            // Formats the month, day and year in the default locale and the device zone.
            DateTimeFormatter
                .ofPattern("MMM d, yyyy", Locale.getDefault())
                .format(createdMills.atZone(ZoneId.systemDefault()))
        } else null
    }

    // Badges come in this order: episode, review, spoiler, rating, date.
    val badgeItems = buildList {
        if (video != null) add(formatSeasonEpisode(video))
        if (review.review) add(stringResource(R.string.detail_comments_badge_review))
        if (review.hasSpoilerContent) add(stringResource(R.string.detail_comments_badge_spoiler))
        // The rating is passed through toInt() before it is formatted.
        review.rating?.let { add(stringResource(R.string.detail_comments_badge_rating, it.toInt())) }
        if (!formattedDate.isNullOrBlank()) add(formattedDate)
    }

    // Each new comment starts scrolled to the top.
    LaunchedEffect(review.id) {
        scrollState.scrollTo(0)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.detail_comments_title),
            color = Color.White.copy(alpha = 0.82f),
            style = typography.titleMedium,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.sectionGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = review.authorDisplayName,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = typography.titleLarge,
                )
                if (!review.authorUsername.isNullOrBlank()) {
                    Text(
                        text = "@${review.authorUsername}",
                        color = Color.White.copy(alpha = 0.62f),
                        style = typography.bodyLarge,
                    )
                }

                if (badgeItems.isNotEmpty()) {
                    DividedStringColumn(badgeItems)
                }
            }

            // The text box is the focus target: it takes endFocus, scrolls vertically, exposes the
            // shown text to accessibility, and sends up to startFocus.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .focusRequester(endFocus)
                    .focusable()
                    .semantics { contentDescription = fullText }
                    .focusProperties { up = startFocus }
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // Center or Enter on key up toggles the spoiler and scrolls back to
                            // the top, while key down passes through. The flag flips for any
                            // comment, but the text changes only when hasSpoilerContent is true.
                            spoilerRevealed = !spoilerRevealed
                            scope.launch { scrollState.scrollTo(0) }
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = fullText,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    style = reviewSubtitleStyle.copy(textDirection = textDirectionFor(fullText)),
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.detail_comments_likes, review.likes),
                    color = Color.White.copy(alpha = 0.56f),
                    style = typography.bodyMedium,
                )

                // The hint shows only while a spoiler is still hidden.
                if (review.hasSpoilerContent && !spoilerRevealed) {
                    Text(
                        text = stringResource(R.string.detail_comments_reveal_spoiler_hint),
                        color = Color.White.copy(alpha = 0.62f),
                        style = typography.bodyMedium,
                    )
                }

                // collapsed adds a trailing ellipsis line; CommentReviewOverlay passes the inverse
                // of isExpanded.
                if (collapsed) {
                    Text(
                        text = "...",
                        color = Color.White.copy(alpha = 0.42f),
                        style = typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * The comment [review] over the page, its text in full ([CommentReviewItem]; cut short unless
 * [isExpanded]): back closes it through [onDismiss], left and right move to the comment before or
 * after it ([onPrevious], [onNext]) where [canGoPrevious] or [canGoNext]; [position] is its index.
 */
@Composable
fun CommentReviewOverlay(
    review: TraktCommentReview,
    video: Video?,
    isExpanded: Boolean,
    canGoPrevious: Boolean,
    canGoNext: Boolean,
    position: Int,
    onDismiss: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    // Both requesters are shared with the animated content, which receives them through
    // ReviewAnimatedContent.
    val startFocus = remember { FocusRequester() }
    val endFocus = remember { FocusRequester() }
    // Back closes the overlay through onDismiss.
    androidx.activity.compose.BackHandler(onBack = onDismiss)
    // Keyed on the position, so the comment moved to takes the focus again.
    LaunchedEffect(position) { runCatching { endFocus.requestFocus() } }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f))
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only key down is checked. Left and right are consumed only when moving that way
                // is allowed; otherwise they pass on to the focused content.
                when {
                    event.key == Key.DirectionLeft && canGoPrevious -> { onPrevious(); true }
                    event.key == Key.DirectionRight && canGoNext -> { onNext(); true }
                    else -> false
                }
            },
    ) {
        // Moving to another comment animates the change (ReviewAnimatedContent).
        val content = remember(video, isExpanded) { ReviewAnimatedContent(video, startFocus, endFocus, !isExpanded) }
        // The animation targets the review object, so switching to a different review starts the
        // transition, and each shown review gets its own call to the content.
        androidx.compose.animation.AnimatedContent(targetState = review, label = "comment") { current ->
            with(content) { invoke(current) }
        }
    }
}
