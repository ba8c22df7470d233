package app.ui.detail

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ListItem
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.theme.AppShapes
import app.theme.Dimens
import app.theme.LocalAppColors
import app.theme.LocalFocusStyle
import app.ui.components.AppDialog
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.Video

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
    // Pixel sizes are recomputed only when density changes, and the logo is decoded at the card's
    // own size.
    val logoWidthPx = remember(density) { with(density) { 140.dp.roundToPx() } }
    val logoHeightPx = remember(density) { with(density) { Dimens.companyCardHeight.roundToPx() } }
    // Null when the company has no logo, which routes straight to the text fallback.
    val imageRequest = remember(context, company.logo, logoWidthPx, logoHeightPx) {
        company.logo?.let { logo ->
            ImageRequest.Builder(context)
                .data(logo)
                .crossfade(true)
                .size(logoWidthPx, logoHeightPx)
                .build()
        }
    }
    // Keyed on the logo so a new logo URL gets a fresh try after an earlier load failed.
    val logoFailed = remember(company.logo) { mutableStateOf(false) }

    Card(
        onClick = { onClick() },
        modifier = Modifier
            .width(140.dp)
            .height(Dimens.companyCardHeight)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onPreviewKeyEvent { event ->
                if (upFocusRequester != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // requestFocus throws when the requester is not attached, so failures are
                    // swallowed. Up is consumed either way, so default focus search never moves
                    // focus when a target is given.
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
                border = LocalFocusStyle.current.borderStroke(Dimens.focusBorderWidth),
                shape = RoundedCornerShape(AppShapes.cardCornerRadius),
            ),
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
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

    val itemIds = remember(companies) {
        // Same format as the LazyRow item key, e.g. tmdbId 5 and name "A" give "5:A". A company
        // without tmdbId falls back to its name, giving "A:A".
        companies.map { company -> "${company.tmdbId ?: company.name}:${company.name}" }
    }
    // Unlike itemIds this is prefixed with the title, and it returns null for an index outside the
    // list.
    val itemKeyAt = remember(companies, title) {
        { index: Int -> companies.getOrNull(index)?.let { company -> "$title:${company.tmdbId ?: company.name}" } }
    }
    RestoreListScrollPosition(listState, itemIds, itemKeyAt, sectionKey)

    val firstItemFocusRequester = remember { FocusRequester() }
    val selectedFocusRequester = remember { FocusRequester() }
    val itemFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }

    // Requester that focus returns to when the row is entered again.
    val restoreFocusRequester = remember(focusedCompanyId, companies, selectedCompanyId) {
        // Branch order must mirror the item requester choice in the row: selected first, then
        // index 0, then the per-id map. Otherwise the restorer would point at a requester no item
        // holds.
        when {
            focusedCompanyId == null -> firstItemFocusRequester
            selectedCompanyId != null && focusedCompanyId == selectedCompanyId -> selectedFocusRequester
            // The first item always owns firstItemFocusRequester unless it is the selected one, so
            // its id gets no map entry.
            companies.firstOrNull()?.tmdbId == focusedCompanyId -> firstItemFocusRequester
            else -> itemFocusRequesters.getOrPut(focusedCompanyId) { FocusRequester() }
        }
    }

    LaunchedEffect(companies) {
        // Drops requesters for ids no longer in the list. Companies without tmdbId never get an
        // entry.
        val ids = companies.mapNotNull { it.tmdbId }.toSet()
        itemFocusRequesters.keys.retainAll(ids)
    }

    val selectedFocusPending = remember { mutableStateOf(false) }
    val rowBottomSpacePx = remember { mutableFloatStateOf(0f) }
    val view = LocalView.current
    val density = LocalDensity.current
    val itemSpacingPx = remember(density) { with(density) { Dimens.itemSpacing.toPx() } }
    val currentOnInteraction = rememberUpdatedState(onInteraction)
    // True while a selection focus request is pending or a positive token asks for one.
    val shouldFocusSelected = selectedFocusPending.value || (selectedCompanyId != null && focusRequestToken > 0)
    // Keyed on selection and token, so each new request makes the next row entry target the
    // selected item again.
    val focusSelectedOnEnter = remember(selectedCompanyId, focusRequestToken) { mutableStateOf(shouldFocusSelected) }
    val selectedFocusHandled = remember(selectedCompanyId, focusRequestToken) { mutableStateOf(false) }
    // A plain field rather than state, so updating it on focus never causes recomposition.
    val focusState = remember { object { var lastFocusedIndex = -1 } }
    // A stable lambda that still calls the latest onInteraction.
    val onRowInteraction = remember { { currentOnInteraction.value() } }

    LaunchedEffect(selectedCompanyId, focusRequestToken) {
        if (selectedCompanyId != null && focusRequestToken > 0) {
            selectedFocusPending.value = true
            // Fails quietly if the selected item is not composed yet. The pending flag keeps the
            // restorer aimed at it.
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
                // A company without tmdbId at an index other than 0 gets no requester, so focus
                // cannot be restored to it.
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
                            selectedFocusHandled.value = true
                            focusSelectedOnEnter.value = false
                        }
                        onRowInteraction()
                        onFocused(rowBottomSpacePx.floatValue)
                        onCompanyFocused(company)
                        if (index > focusState.lastFocusedIndex && index == companies.lastIndex) {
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

@Composable
private fun EpisodePickerDialog(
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
        // For example [0, 2, 1] becomes [1, 2, 0]. Negative season numbers are dropped.
        seasons.filter { it > 0 }.sorted() + seasons.filter { it == 0 }
    }

    LaunchedEffect(selectedSeason, selectedEpisodeId, episodes, sortedSeasons) {
        val seasonIndex = sortedSeasons.indexOf(selectedSeason)
        if (seasonIndex >= 0) {
            // Scrolling first composes the target item so its focus requester is attached before
            // focus is requested.
            seasonListState.scrollToItem(seasonIndex)
        }
        // A matching episode takes focus over the selected season. indexOf gives -1 when no season
        // is selected.
        val episodeIndex = episodes.indexOfFirst { it.id == selectedEpisodeId }
        if (episodeIndex >= 0) {
            episodeListState.scrollToItem(episodeIndex)
            // May still fail if the item is not attached. runCatching keeps the effect from
            // crashing.
            runCatching { selectedEpisodeFocusRequester.requestFocus() }
        } else if (seasonIndex >= 0) {
            // Fails silently when the season column is hidden, since that requester is then never
            // attached.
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
            // With one season or none, only the episode list is shown.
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
                // Episode ids must be unique in this list, as they are the item keys.
                items(episodes, key = { it.id }) { episode ->
                    ListItem(
                        selected = episode.id == selectedEpisodeId,
                        onClick = { onEpisodeSelected(episode) },
                        headlineContent = {
                            Text(
                                text = episode.title,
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
