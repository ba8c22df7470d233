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

@Composable
fun SeasonRatingsSection(
    episodes: List<Video>,
    ratings: Map<Pair<Int, Int>, Double>,
    loading: Boolean,
    error: String?,
    modifier: Modifier,
    subtitle: String,
    titleFocusRequester: FocusRequester,
    subtitleFocusRequester: FocusRequester,
    firstChipFocusRequester: FocusRequester?,
    seasonsFocusRequester: FocusRequester?
) {
    // Drops episodes with no season and seasons 0 or below, so every listed season is positive,
    // unique and ascending.
    val seasons = remember(episodes) { episodes.mapNotNull { it.season }.filter { it > 0 }.distinct().sorted() }
    // Flattens the seasons into a saveable key, e.g. [1, 2, 5] gives "1,2,5". When the season set
    // changes, the saved selection is discarded and starts again from defaultSeason.
    val seasonsKey = remember(seasons) { seasons.joinToString(",") }
    val seasonFocusRequesters = remember(seasons) {
        seasons.associateWith { FocusRequester() }
    }
    val selectedChipFocusRequester = remember { FocusRequester() }
    // A caller-supplied requester replaces the local one. It is attached to the episode row, and
    // Down from a season chip targets it.
    val actualSelectedChipFocusRequester = seasonsFocusRequester ?: selectedChipFocusRequester
    val episodeRestoreFocusRequester = remember { FocusRequester() }
    // Seasons here are already positive, so this is the first season. It is 0 only when the list
    // is empty.
    val defaultSeason = remember(seasons) { seasons.firstOrNull { it > 0 } ?: seasons.firstOrNull() ?: 0 }

    var selectedSeason by rememberSaveable(seasonsKey) {
        mutableIntStateOf(defaultSeason)
    }

    // A restored or stale selection that is no longer a listed season falls back to the default.
    LaunchedEffect(seasons, defaultSeason) {
        if (selectedSeason !in seasons) selectedSeason = defaultSeason
    }

    val colorScheme = ColorsLocal.current
    val textColor = colorScheme.onSurface
    val mutedTextColor = colorScheme.muted
    // Keeps the first video for each (season, episode) pair and orders the chips by episode
    // number.
    val seasonEpisodes = remember(episodes, selectedSeason) {
        episodes.filter { it.season == selectedSeason && it.episode != null }
            .distinctBy { it.season to it.episode }
            .sortedBy { it.episode }
    }
    val chips = remember(seasonEpisodes, ratings) {
        seasonEpisodes.mapNotNull { video ->
            val s = video.season ?: return@mapNotNull null
            val ep = video.episode ?: return@mapNotNull null
            // Ratings are looked up by the (season, episode) pair.
            val rating = ratings[s to ep]
            // Uses the default locale with one decimal, e.g. 8.04 gives "8.0". An unrated episode
            // shows a dash.
            val valueText = rating?.let { "%.1f".format(it) } ?: "—"
            // Background colour by rating band
            val bg = rating?.let {
                // Bands are checked from the top, so the first threshold met wins, e.g. 7.6 falls
                // in the 7.5 band.
                when {
                    it >= 9.7 -> Color(0xFF1DA1F3)
                    it >= 9.0 -> Color(0xFF186A3B)
                    it >= 8.0 -> Color(0xFF28B463)
                    it >= 7.5 -> Color(0xFFF4D03F)
                    it >= 7.0 -> Color(0xFFF39C12)
                    it >= 6.0 -> Color(0xFFE74C3C)
                    else -> Color(0xFF633974)
                }
            } ?: textColor
            // Dark text on the light 7.0–8.0 bands
            val fg = if (rating != null) {
                // This covers exactly the 7.0 and 7.5 bands above.
                if (rating >= 7.0 && rating < 8.0) Color(0xFF1D1D1F) else Color.White
            } else {
                // An unrated chip uses muted text on the onSurface colour.
                mutedTextColor
            }
            EpisodeRatingChipUi(
                key = video.id,
                season = s,
                episode = ep,
                valueText = valueText,
                backgroundColor = bg,
                textColor = fg
            )
        }
    }

    val showSubtitle = subtitle.isNotBlank()
    // Key handlers read these holders so they always use the latest requester passed in.
    val currentTitleFocusRequester = rememberUpdatedState(titleFocusRequester)
    val currentSubtitleFocusRequester = rememberUpdatedState(subtitleFocusRequester)
    // Up from an episode chip and re-entry into the season row prefer the caller's requester, then
    // the selected season's chip.
    val selectedSeasonFocusRequester = firstChipFocusRequester
        ?: seasonFocusRequesters[selectedSeason]
        ?: FocusRequester.Default
    val tokens = LayoutTokenDefaults.tokens

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (showSubtitle) 14.dp else 6.dp, bottom = tokens.sm),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showSubtitle) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = tokens.xxxl),
                color = colorScheme.secondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Loading takes precedence over an error, and an error over having no seasons. Each state
        // ends the section before the rows are built.
        if (loading) {
            Text(
                text = stringResource(R.string.ratings_loading),
                modifier = Modifier.padding(horizontal = tokens.xxxl, vertical = tokens.md),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = tokens.xxxl, vertical = tokens.md),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        if (seasons.isEmpty()) {
            Text(
                text = stringResource(R.string.ratings_unavailable),
                modifier = Modifier.padding(horizontal = tokens.xxxl, vertical = tokens.md),
                color = mutedTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
            return@Column
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRestorer { selectedSeasonFocusRequester }
                .focusGroup(),
            contentPadding = PaddingValues(start = tokens.xxxl, top = 6.dp, end = tokens.xxxl, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(seasons) { season ->
                Text(
                    text = season.toString(),
                    modifier = Modifier
                        .focusRequester(seasonFocusRequesters.getValue(season))
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                // Only key-down is handled, so each press moves focus once.
                                false
                            } else {
                                when (event.key) {
                                    // Up and Down are consumed to replace default traversal. Left
                                    // and Right fall through to the row.
                                    Key.DirectionUp -> {
                                        currentTitleFocusRequester.value.requestFocus()
                                        true
                                    }
                                    Key.DirectionDown -> {
                                        actualSelectedChipFocusRequester.requestFocus()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                        .clickable { selectedSeason = season },
                    color = if (season == selectedSeason) textColor else mutedTextColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }

        // The count includes unrated episodes.
        Text(
            text = stringResource(
                R.string.ratings_season_summary,
                selectedSeason,
                seasonEpisodes.size
            ),
            modifier = Modifier.padding(horizontal = tokens.xxxl, vertical = tokens.xxs),
            color = colorScheme.tertiary,
            style = MaterialTheme.typography.labelSmall
        )

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(actualSelectedChipFocusRequester)
                .focusRestorer(episodeRestoreFocusRequester)
                .focusGroup(),
            contentPadding = PaddingValues(start = tokens.xxxl, top = 6.dp, end = tokens.xxxl, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Only the first chip carries the restore requester, so entering the row without a
            // remembered child lands on the first episode.
            itemsIndexed(chips) { index, chip ->
                Text(
                    text = chip.valueText,
                    modifier = Modifier
                        .then(if (index == 0) Modifier.focusRequester(episodeRestoreFocusRequester) else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        selectedSeasonFocusRequester.requestFocus()
                                        true
                                    }
                                    Key.DirectionDown -> {
                                        currentSubtitleFocusRequester.value.requestFocus()
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                        .focusable()
                        .background(chip.backgroundColor),
                    color = chip.textColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
