/*
 * Lays out the detail hero inside an animated visibility scope: a row of action buttons on top,
 * then an optional title line, ratings, the description, and finally the meta header. Constructor
 * flags decide which buttons appear. The play actions and the library toggle are always shown, the
 * watched toggle only for movies, and trailer and shuffle only when their flags are set. The
 * library, watched, trailer and shuffle buttons and the description all receive onPlayPause as
 * onNavigate. The play actions and the description share focusRequester.
 */
package app.ui.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.player.ConditionalInvoker
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.NextToWatch
import app.theme.LocalAppColors
import app.theme.appSpacing
import app.util2.textDirectionFor
import app.ui2.DescriptionText
import app.ui2.RatingsSection
import app.catalog.DispatchLambda
import app.home.InLibraryIcon

class HeroSectionContent(
    val title: String?,
    val ratings: PrivaViaRatings?,
    val ratingsOrder: List<*>,
    val meta: Meta,
    val isTablet: Boolean,
    val isCompact: Boolean,
    val logoWidth: Float?,
    val hasNextToWatch: Boolean,
    val nextToWatch: NextToWatch?,
    val onPlay: Function0<Unit>,
    val onInfo: Function0<Unit>,
    val focusRequester: FocusRequester,
    val index: Int,
    val onPlayPause: Function0<Unit>,
    val onToggleLibrary: Function0<Unit>,
    val inLibrary: Boolean,
    val backdropPainter: AsyncImagePainter?,
    val onAddToLibrary: Function0<Unit>,
    val onToggleWatched: Function0<Unit>,
    val isWatched: Boolean,
    val onMarkWatched: Function0<Unit>,
    val watchDisabled: Boolean,
    val hasTrailer: Boolean,
    val trailerPainter: AsyncImagePainter?,
    val onPlayTrailer: Function0<Unit>,
    val hasShuffle: Boolean,
    val shuffleSettings: EpisodeShuffleSettings,
    val isShuffleActive: Boolean,
    val onShuffle: Function0<Unit>,
    val shuffleFocusRequester: FocusRequester,
    val onDescriptionClick: Function0<Unit>,
    val onLinkClick: Function1<String, Unit>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // Only an apiType of exactly "movie" counts, and this gates the watched button below.
        val isMovie = meta.apiType == "movie"
        Column {
            val spacing = appSpacing
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.itemGap),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without a next-to-watch item the play action shows the unavailable string and is
                // disabled; with the flag set but nextToWatch null, the text is null.
                val playText = if (hasNextToWatch) nextToWatch?.displayText else stringResource(R.string.playback_unavailable)
                // Passed to the play actions as their move callback, and remembered so it is
                // rebuilt only when onPlayPause or onToggleLibrary changes.
                val onPlayPauseAction = remember(onPlayPause, onToggleLibrary) { DispatchLambda(onPlayPause, onToggleLibrary, 15) }
                HeroActions(
                    playText = playText,
                    isEnabled = hasNextToWatch,
                    onPlay = onPlay,
                    onInfo = onInfo,
                    playFocusRequester = focusRequester,
                    playNextFocusUp = index,
                    move = onPlayPauseAction
                )
                // Exactly one of icon and painter is set: InLibraryIcon when the item is in the
                // library, otherwise the backdrop painter, which may itself be null.
                val backdrop = if (inLibrary) null else backdropPainter
                val libraryIcon = if (inLibrary) InLibraryIcon else null
                val libraryText = stringResource(if (inLibrary) R.string.hero_remove_from_library else R.string.hero_add_to_library)
                // Click always runs onAddToLibrary whether or not the item is in the library, and
                // only the label changes. Long-click runs onToggleWatched.
                HeroActionButton(
                    icon = libraryIcon,
                    painter = backdrop,
                    text = libraryText,
                    onClick = onAddToLibrary,
                    onLongClick = onToggleWatched,
                    onNavigate = onPlayPause
                )
                if (isMovie) {
                    val watchIcon = if (isWatched) z0.b_2.f() else z0.c_2.d()
                    val watchText = stringResource(if (isWatched) R.string.hero_mark_unwatched else R.string.hero_mark_watched)
                    // Disabled when watchDisabled is true; selected mirrors isWatched and draws a
                    // gray container with black content.
                    val enabled = !watchDisabled
                    HeroActionButton(
                        icon = watchIcon,
                        text = watchText,
                        onClick = onMarkWatched,
                        enabled = enabled,
                        selected = isWatched,
                        highlightSelected = true,
                        selectedContainerColor = Color.Gray,
                        selectedContentColor = Color.Black,
                        onNavigate = onPlayPause
                    )
                }
                if (hasTrailer) {
                    // Never drawn as selected; the trailer painter is passed through even when it
                    // is null.
                    HeroTrailerButton(
                        trailerPainter = trailerPainter,
                        text = stringResource(R.string.hero_play_trailer),
                        onClick = onPlayTrailer,
                        onNavigate = onPlayPause,
                        selected = false
                    )
                }
                if (hasShuffle) {
                    val settings = shuffleSettings
                    // Icon and label follow shuffleSettings.enabled, while the click wrapper is
                    // built from the separate isShuffleActive flag.
                    val shuffleIcon = if (settings.enabled) Icons.Filled.Stop else z0.e_2.e()
                    val shuffleText = stringResource(if (settings.enabled) R.string.shuffle_stop else R.string.random_episode_title)
                    // Keyed on both inputs, so a change in isShuffleActive produces a new wrapper
                    // instead of keeping the old captured value.
                    val onShuffleAction = remember(isShuffleActive, onShuffle) { ConditionalInvoker(isShuffleActive, onShuffle, 14) }
                    HeroActionButton(
                        icon = shuffleIcon,
                        text = shuffleText,
                        onClick = onShuffleAction,
                        onNavigate = onPlayPause,
                        focusRequester = shuffleFocusRequester
                    )
                }
            }
            // A fixed section gap below the button row, present even when every text section after
            // it is skipped.
            Spacer(Modifier.height(spacing.sectionGap))
            val descriptionText = title
            // Null, empty and whitespace-only titles all skip the line and its spacer.
            if (!descriptionText.isNullOrBlank()) {
                // Text direction is derived from the title itself, and the line is capped at 60%
                // of the width, one line with an ellipsis.
                val titleStyle = MaterialTheme.typography.labelLarge.copy(textDirection = textDirectionFor(descriptionText))
                val titleColor = LocalAppColors.current.textSecondary
                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(0.6f),
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleStyle
                )
                Spacer(Modifier.height(spacing.itemGap))
            }
            // An empty ratings object is treated like null, so neither the section nor its 14.dp
            // gap appears.
            if (ratings != null && !ratings.isEmpty()) {
                RatingsSection(
                    ratings = ratings,
                    ratingSources = ratingsOrder
                )
                Spacer(Modifier.height(14.dp))
            }
            val description = meta.description
            // Only null skips the description; an empty string is still rendered with its bottom
            // padding.
            if (description != null) {
                val descModifier = Modifier.fillMaxWidth(0.6f).padding(bottom = spacing.itemGap)
                DescriptionText(
                    text = description,
                    onDescriptionClick = onDescriptionClick,
                    modifier = descModifier,
                    focusRequester = focusRequester,
                    onNavigate = onPlayPause,
                    onLinkClick = onLinkClick
                )
            }
            // Always drawn last, whatever the sections above showed.
            MetaHeader(
                meta = meta,
                isTablet = isTablet,
                isCompact = isCompact,
                logoWidth = logoWidth
            )
        }
    }
}
