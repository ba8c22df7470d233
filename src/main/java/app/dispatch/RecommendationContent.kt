/*
 * Renders the details of a post-play recommendation as the content of an animated transition. The
 * public constructor stores its arguments in untyped fields under mode 1, and invoke, called with
 * the animation's target, casts them back and builds a column. The column holds an optional line
 * of genres, release and runtime with rating icons, then a ratings section when one exists, then
 * an expandable description. The description is wired to three focus requesters and a remembered
 * navigation callback. Constructor argument positions must stay in step with the casts in invoke.
 */
package app.dispatch

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.PrivaViaRatings
import details.ExpandableOverview
import app.ui2.RatingsSection
import app.util2.formatRuntime
import app.player.PostPlayRecommendation
import app.player.RatingIcons
import theme.DefaultSpacing
import theme.LocalAppColors
import util.localizeGenre

/**
 * Content of two animated panels: mode 0 shows the watch party panels,
 * mode 1 shows the details of the displayed recommendation.
 */
class RecommendationContent private constructor(
    private val mode: Int,
    private val contextOrManager: Any?,
    private val onClickOrParty: Any?,
    private val focusOrParty: Any?,
    private val focusOrCode: Any?,
    private val focusOrInput: Any?,
    private val recommendationOrState: Any?,
    private val sourcesOrState: Any?,
    private val callback: Function1<Any?, Unit>
) {
    /**
     * Fixes mode to 1 and places each argument in the slot invoke reads it from:
     * onDescriptionClick goes to onClickOrParty, and the overview, above and below requesters go
     * to focusOrParty, focusOrCode and focusOrInput. Reordering them makes the casts in invoke
     * throw.
     */
    constructor(
        context: Context,
        overviewFocusRequester: FocusRequester,
        aboveFocusRequester: FocusRequester,
        belowFocusRequester: FocusRequester,
        currentRecommendation: PostPlayRecommendation?,
        ratingSources: List<*>,
        onDescriptionClick: () -> Unit,
        onAction: Function1<Any?, Unit>
    ) : this(
        1,
        context,
        onDescriptionClick,
        overviewFocusRequester,
        aboveFocusRequester,
        belowFocusRequester,
        currentRecommendation,
        ratingSources,
        onAction
    )

    /**
     * Casts are unchecked because the fields are Any?. The target recommendation is what gets
     * drawn, while currentRecommendation is only handed to the navigation callback.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, target: Any) {
        // The when has only an else branch, so every mode value renders the details column.
        when (mode) {
            else -> {
                // Each cast throws if its field is null or of another type; only
                // currentRecommendation may be null.
                val context = contextOrManager as Context
                val onDescriptionClick = onClickOrParty as () -> Unit
                val overviewFocusRequester = focusOrParty as FocusRequester
                val aboveFocusRequester = focusOrCode as FocusRequester
                val belowFocusRequester = focusOrInput as FocusRequester
                val currentRecommendation = recommendationOrState as PostPlayRecommendation?
                val ratingSources = sourcesOrState as List<*>
                // A target that is not a PostPlayRecommendation throws here.
                val displayed = target as PostPlayRecommendation

                // Genres, release info and runtime joined into one line
                val infoLine = buildList {
                    // Takes at most two genres, localizes them and drops blanks, adding nothing if
                    // none remain. For example, genres Drama, Crime and War give "Drama • Crime";
                    // with release "1999" and runtime text R, the line is "Drama • Crime  •  1999
                    // •  R", with wider spacing between groups than within genres.
                    displayed.genres.take(2)
                        .map { localizeGenre(context, it) }
                        .filter { !it.isBlank() }
                        .takeIf { it.isNotEmpty() }
                        ?.joinToString(" \u2022 ")
                        ?.let { add(it) }
                    displayed.releaseInfo?.takeIf { !it.isBlank() }?.let { add(it) }
                    formatRuntime(displayed.runtime)?.takeIf { !it.isBlank() }?.let { add(it) }
                }.joinToString("  \u2022  ")

                // A rating is kept only when showRatings is true and the value is above zero, so
                // zero, negative or absent ratings hide that icon.
                val primaryRating = displayed.primaryRating?.takeIf { displayed.showRatings && it > 0.0f }
                val secondaryRating = displayed.secondaryRating?.takeIf { displayed.showRatings && it > 0.0f }

                Column {
                    // The whole row and its gap are skipped when there is neither info text nor a
                    // rating.
                    if (!(infoLine.isBlank() && primaryRating == null && secondaryRating == null)) {
                        val spacing = DefaultSpacing
                        Spacer(Modifier.height(spacing.sectionGap))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(spacing.inlineGap),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (!infoLine.isBlank()) {
                                // A weight with fill = false lets the text shrink and ellipsize to
                                // one line, leaving room for the rating icons.
                                Text(
                                    text = infoLine,
                                    modifier = Modifier.weight(1.0f, fill = false),
                                    color = LocalAppColors.current.secondaryText,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.labelLarge
                                )
                            }
                            // The bullet separator appears only when both info text and at least
                            // one rating are shown.
                            if (!infoLine.isBlank() && (primaryRating != null || secondaryRating != null)) {
                                Text(
                                    text = "\u2022",
                                    color = LocalAppColors.current.tertiaryText,
                                    style = MaterialTheme.typography.labelLarge
                                )
                            }
                            if (primaryRating != null || secondaryRating != null) {
                                RatingIcons(primaryRating, secondaryRating)
                            }
                        }
                    }

                    // An empty ratings object is treated as absent, so no section or gap is drawn.
                    val ratings: PrivaViaRatings? = displayed.privaViaRatings?.takeUnless { it.isEmpty() }
                    if (ratings != null) {
                        Spacer(Modifier.height(DefaultSpacing.sectionGap))
                        RatingsSection(ratings = ratings, ratingSources = ratingSources)
                    }

                    val description = displayed.description
                    // A null or blank description omits the overview and its gap.
                    if (description != null && !description.isBlank()) {
                        Spacer(Modifier.height(DefaultSpacing.sectionGap))
                        // Keyed on displayed, currentRecommendation and callback, so a new
                        // ContentCallback is built only when one of them changes, not on every
                        // recomposition.
                        val onNavigate = remember(displayed, currentRecommendation, callback) {
                            ContentCallback(displayed, currentRecommendation, callback, 6)
                        }
                        // The width fraction, the 3 and the focus requesters are passed
                        // positionally, so their order must match ExpandableOverview's parameters.
                        ExpandableOverview(
                            description,
                            onDescriptionClick,
                            Modifier.fillMaxWidth(0.92f),
                            3,
                            overviewFocusRequester,
                            aboveFocusRequester,
                            belowFocusRequester,
                            onNavigate = onNavigate
                        )
                    }
                }
            }
        }
    }
}
