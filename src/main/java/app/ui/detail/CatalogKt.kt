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
import app.ui.theme.CardDimens
import app.settings.UiUtils
import app.util.textDirectionFor
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video

lateinit var composableLambda1: ComposableLambda
lateinit var EnterTransition: ComposableLambda
lateinit var chipLambda: ComposableLambda
lateinit var subtitleStyle: ComposableLambda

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
    val cardShape = RoundedCornerShape(CardDimens.cornerRadius)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val fallbackFocusRequester = remember { FocusRequester() }
    var titleModeFocusRequester = remember { FocusRequester() }
    var episodeModeFocusRequester = remember { FocusRequester() }
    // A requester supplied by the caller replaces the remembered one. The remembered one stays as
    // the fallback so its identity is stable when the caller passes null.
    titleModeFocusRequester = titleFocusRequester ?: titleModeFocusRequester
    episodeModeFocusRequester = episodeFocusRequester ?: episodeModeFocusRequester
    // Requesters are keyed by comment id and the map is rebuilt whenever the comments list
    // changes. The cards and the focus target below draw from this one map, so they share the same
    // instances.
    val commentFocusRequesters = remember(comments) { mutableMapOf<Long, FocusRequester>() }
    val showEpisodePicker = remember { mutableStateOf(false) }
    val pickerSeason = rememberSaveable { mutableStateOf<Int?>(null) }
    val selectedCommentId = rememberSaveable { mutableStateOf<Long?>(null) }
    val isListFocused = remember { mutableStateOf(false) }
    // The chip for the active mode is the target for up-navigation from cards, placeholder and
    // retry, and for restoring focus to the chip row.
    val selectedModeFocusRequester =
        if (commentsMode == CatalogSortField.EPISODE) episodeModeFocusRequester else titleModeFocusRequester
    val modeName = commentsMode.name
    // With no video, the id part is empty, so the key is just the mode name followed by a colon.
    val id = video?.id.orEmpty()
    val contextKey = modeName + ":" + id
    val commentKeys = remember(comments) { comments.map { it.id.toString() } }
    // The restore key joins the prefix with mode and video id, so each mode and episode keeps its
    // own remembered position. If nothing is restored, or the stored key is not a number, the
    // comment at the first visible index is used instead.
    val restoredCommentId = syncSelectedItemId(
        listState,
        commentKeys,
        { index: Int -> comments[index].id.toString() },
        "${restoreKeyPrefix.orEmpty()}:$contextKey",
    )?.toLongOrNull() ?: comments.getOrNull(listState.firstVisibleItemIndex.coerceAtLeast(0))?.id
    // This is false only when not loading, with no error and no comments. That is the empty-text
    // state, which has no focus target.
    val hasContent = isLoading || !error.isNullOrBlank() || comments.isNotEmpty()
    // Priority is the card the user last focused (only if it is still in the list), then the
    // restored id, then the first comment. For example, if comment 42 was selected and a reload
    // drops it, focus moves to the restored id.
    val focusedCommentId = when {
        !hasContent -> null
        else -> selectedCommentId.value?.takeIf { selected -> comments.any { it.id == selected } }
            ?: restoredCommentId
            ?: comments.firstOrNull()?.id
    }
    // While loading or showing an error with no comments, the id is null and the fallback
    // requester is used. It is attached to the loading placeholder or the retry button, so the
    // chips still have a down target. Null means there is nothing below the chips to focus.
    val commentFocusRequester = remember(comments, focusedCommentId, hasContent) {
        when {
            !hasContent -> null
            focusedCommentId == null -> fallbackFocusRequester
            else -> commentFocusRequesters.getOrPut(focusedCommentId) { FocusRequester() }
        }
    }
    val season = video?.season ?: currentSeason
    val selectedPickerSeason = pickerSeason.value
    // Keyed on the picker season. A null season gives no episodes, which keeps the picker hidden
    // below. Episodes are ordered by episode number.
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
    var upFocusModifier: Modifier = if (upFocusRequester != null) {
        Modifier.focusProperties { up = upFocusRequester }
    } else {
        Modifier
    }
    val subtitle = if (commentsMode == CatalogSortField.EPISODE && video != null) {
        // A missing season or episode number is shown as 0.
        stringResource(R.string.detail_comments_subtitle_episode, video.season ?: 0, video.episode ?: 0)
    } else {
        stringResource(R.string.detail_comments_subtitle)
    }

    // Requests the next page once the last item becomes visible
    LaunchedEffect(listState, comments.size, hasMore, isLoadingMore, isLoading, error) {
        if (isLoading || !error.isNullOrBlank() || !hasMore || isLoadingMore) return@LaunchedEffect
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisible ->
                if (lastVisible >= listState.layoutInfo.totalItemsCount - 1) {
                    onLoadMore()
                }
            }
    }
    // Each time the picker opens, it starts on the current season. A season change while it is
    // open resets it again.
    LaunchedEffect(showEpisodePicker.value, season) {
        if (showEpisodePicker.value) {
            pickerSeason.value = season
        }
    }
    // This is saveable, so after recreation it already equals contextKey and the restored scroll
    // is kept. Only a real mode or episode change resets selection and scrolls back to 0.
    val lastContextKey = rememberSaveable { mutableStateOf(contextKey) }
    // Resets the selection and scroll position when the mode or episode changes
    LaunchedEffect(contextKey) {
        if (lastContextKey.value != contextKey) {
            lastContextKey.value = contextKey
            selectedCommentId.value = null
            listState.scrollToItem(0)
        }
    }
    // A key of 0 means no focus request. requestFocus throws when the requester is not attached to
    // any node, so the failure is absorbed and the request is still reported as handled.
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
        if (isTvLayout) {
            Spacer(modifier = Modifier.height(UiUtils.spacing().itemGap))
            Row(
                modifier = Modifier
                    .padding(horizontal = UiUtils.spacing().horizontalPadding)
                    .focusRestorer(selectedModeFocusRequester),
                horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val showLabel = stringResource(R.string.detail_comments_mode_show)
                val isTitleSelected = commentsMode == CatalogSortField.TITLE
                // Under RTL the two side targets trade places, so moving left or right still
                // reaches the chip that is visually next to this one.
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
                        // Without an episode list there is nothing to pick, so the mode switches
                        // straight away. Otherwise the picker opens, and the change happens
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
        if (isLoading) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(commentFocusRequester?.let { Modifier.focusRestorer(it) } ?: Modifier),
                contentPadding = PaddingValues(horizontal = UiUtils.spacing().horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(UiUtils.spacing().itemGap),
            ) {
                item {
                    // This focusable placeholder carries the fallback requester, so focus moved
                    // down during loading lands on it.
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
                    // On TV the retry button leads up to the active mode chip.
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
                    composableLambda1(this, currentComposer, 0)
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
                items(comments, key = { it.id }) { comment ->
                    val requester = commentFocusRequesters.getOrPut(comment.id) { FocusRequester() }
                    CommentCard(
                        comment = comment,
                        shape = cardShape,
                        modifier = Modifier
                            .focusRequester(requester)
                            .then(
                                if (isTvLayout) {
                                    Modifier.focusProperties { up = selectedModeFocusRequester }
                                } else {
                                    upFocusModifier
                                }
                            )
                            .then(downFocusRequester?.let { Modifier.focusProperties { down = it } } ?: Modifier)
                            .onFocusChanged { if (it.isFocused) selectedCommentId.value = comment.id },
                        onClick = { onCommentClick(comment) },
                    )
                }
                // A trailing placeholder card is shown while the next page loads.
                if (isLoadingMore) {
                    item {
                        Box(modifier = Modifier.clip(cardShape))
                    }
                }
            }
        }
    }
    // The picker appears only when the chosen season has episodes.
    if (showEpisodePicker.value && pickerEpisodes.isNotEmpty()) {
        // Falls back to the video's or current season when the picker season has not been set yet.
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
                onEpisodeSelected(episode)
            },
        )
    }
}
