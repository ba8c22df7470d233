/*
 * Lays out the post-play action row: a main play or details card, an optional trailer section and,
 * when several recommendations exist, previous and next carousel buttons. BoxWithConstraints
 * supplies the width used to size the main buttons. That width is animated, so the row resizes
 * smoothly as the trailer button appears or leaves. Click and focus handlers are remembered
 * objects built from the passed state, callbacks and focus requesters. lastFocusedAction and the
 * up and down requesters are shared by every button's focus properties.
 */
package app.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.res.stringResource
import app.common.StateActions
import app.config.ConfigFlags
import app.icons.BackIcons
import app.theme.LayoutTokenDefaults
import app.theme.MotionSpecs
import app.vectors.ForwardIcons
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.R

@Composable
private fun PostPlayContent(
    state: PostPlayState,
    recommendation: PostPlayRecommendation,
    showDetails: Boolean,
    playActionIcon: VectorPainter,
    logoPainter: AsyncImagePainter,
    trailerPainter: AsyncImagePainter,
    canCancel: Boolean,
    cancelRequested: MutableState<Boolean>,
    onPlay: (PostPlayRecommendation) -> Unit,
    onPlayFromCaption: (PostPlayRecommendation) -> Unit,
    onPlayTrailer: () -> Unit,
    onPreviousRecommendation: () -> Unit,
    onNextRecommendation: () -> Unit,
    playFocusRequester: FocusRequester,
    previousFocusRequester: FocusRequester,
    nextFocusRequester: FocusRequester,
    trailerFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    lastFocusedAction: MutableState<Int>,
    navigationClicks: MutableIntState
) {
    BoxWithConstraints {
        val actionSpacing = LayoutTokenDefaults.tokens.md
        val carouselButtonSize = LayoutTokenDefaults.tokens.xxxl
        val ratings = ConfigFlags.enabled
        val showTrailerButton = recommendation.hasTrailer() && !state.trailerDismissed
        // Previous and next buttons appear only when there is more than one recommendation, since
        // a single one leaves nothing to step through.
        val hasRecommendations = state.recommendationCount > 1
        val mainButtonCount = if (showTrailerButton) 2 else 1
        // These two slots are for the previous and next buttons, matching the two Spacers placed
        // before them.
        val carouselButtonSpacingCount = if (hasRecommendations) 2 else 0
        val carouselStepCount = mainButtonCount + carouselButtonSpacingCount
        // Holds a width derived from maxWidth, less the carousel buttons and the gaps between all
        // steps. For example, with maxWidth 800dp, xxxl 48dp and md 16dp, a trailer plus
        // recommendations give 4 steps. That leaves 800 − 96 − 48 = 656dp, shared by 2 main
        // buttons as 328dp each.
        val availableCarouselHeight = maxWidth - carouselButtonSize * carouselButtonSpacingCount - actionSpacing * (carouselStepCount - 1)
        // Caps each main button at half the row less one gap: (800 − 16) / 2 = 392dp in the same
        // example. Without this cap, a lone main button with no carousel would take the full
        // 800dp.
        val adjustedCarouselHeight = (maxWidth - actionSpacing) / 2
        // Animating toward the target keeps the main buttons' width change in step with the
        // trailer's expand and shrink transitions.
        val buttonWidth = animateDpAsState(
            targetValue = minOf(adjustedCarouselHeight, availableCarouselHeight / mainButtonCount),
            animationSpec = MotionSpecs.standard(),
            label = "postPlayRecommendationButtonWidth"
        )
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            val contentTitle = stringResource(
                if (showDetails) R.string.tmdb_details_title else R.string.player_post_play_play
            )
            // showDetails switches the label, the image and, through the remembered handler, what
            // a click does.
            val imagePainter = if (showDetails) playActionIcon else logoPainter
            // The keys cover every captured value, so a changed recommendation or callback
            // rebuilds the handler instead of keeping a stale one.
            val itemSelectHandler = remember(showDetails, onPlay, recommendation, onPlayFromCaption) {
                InDispatch(showDetails, onPlay, recommendation, onPlayFromCaption)
            }
            // The arrow action exists only on the play variant and only when cancelling is
            // allowed; otherwise SettingsCard receives null.
            val focusableSurfaceClick = if (!showDetails && canCancel) {
                remember(cancelRequested) { StateActions(13, cancelRequested) }
            } else null
            val carouselHorizontalPadding = Modifier.width(buttonWidth.value)
            val focusController = remember(state, lastFocusedAction, upFocusRequester, downFocusRequester) {
                DispatchLambda2(state, upFocusRequester, downFocusRequester, lastFocusedAction)
            }
            SettingsCard(
                label = contentTitle,
                contentPainter = imagePainter,
                zoomEnabled = true,
                onClick = itemSelectHandler,
                onArrowClick = focusableSurfaceClick,
                focusRequester = playFocusRequester,
                fieldModifier = carouselHorizontalPadding.focusProperties(focusController)
            )
            AnimatedVisibility(
                visible = showTrailerButton,
                enter = fadeIn(MotionSpecs.standard()) + expandHorizontally(MotionSpecs.standard()),
                exit = fadeOut(MotionSpecs.standard()) + shrinkHorizontally(MotionSpecs.standard())
            ) {
                PostPlayTrailerSection(
                    actionSpacing = actionSpacing,
                    state = state,
                    trailerPainter = trailerPainter,
                    onPlayTrailer = onPlayTrailer,
                    trailerFocusRequester = trailerFocusRequester,
                    lastFocusedAction = lastFocusedAction,
                    upFocusRequester = upFocusRequester,
                    downFocusRequester = downFocusRequester,
                    buttonWidth = buttonWidth
                )
            }
            if (hasRecommendations) {
                Spacer(Modifier.width(actionSpacing))
                val previousIcon = BackIcons.previous()
                val previousContent = stringResource(R.string.player_post_play_previous_recommendation)
                // Previous is enabled only while the queue is not loading and at least one
                // recommendation is counted. Next is enabled by hasMorePages instead.
                val previousAction = !state.isQueueLoading && state.totalRecommendations > 0
                val previousEnter = onPreviousRecommendation
                val previousClick = remember(previousEnter) {
                    // Both navigation buttons share navigationClicks and differ only in the
                    // callback and the trailing argument: 0 here and 1 for next.
                    RecommendationNavigation(previousEnter, navigationClicks, 0)
                }
                val previousFocusState = remember(lastFocusedAction, upFocusRequester, state, downFocusRequester) {
                    // Each carousel button gets its own DispatchLambda2, set apart by the final
                    // argument: 1 here and 2 for next. The play card uses the four-argument form.
                    DispatchLambda2(upFocusRequester, state, downFocusRequester, lastFocusedAction, 1)
                }
                PauseCastMemberButton(
                    icon = previousIcon,
                    contentDescription = previousContent,
                    inSampledPowerOfTwo = previousAction,
                    focusRequester = previousFocusRequester,
                    enter = previousClick,
                    modifier = Modifier.focusProperties(previousFocusState)
                )
                Spacer(Modifier.width(actionSpacing))
                val nextIcon = ForwardIcons.next()
                val nextContent = stringResource(R.string.player_post_play_next_recommendation)
                val hasMorePages = state.hasMorePages()
                val nextEnter = onNextRecommendation
                val nextClick = remember(nextEnter) {
                    RecommendationNavigation(nextEnter, navigationClicks, 1)
                }
                val nextFocusState = remember(lastFocusedAction, upFocusRequester, state, downFocusRequester) {
                    DispatchLambda2(upFocusRequester, state, downFocusRequester, lastFocusedAction, 2)
                }
                PauseCastMemberButton(
                    icon = nextIcon,
                    contentDescription = nextContent,
                    inSampledPowerOfTwo = hasMorePages,
                    focusRequester = nextFocusRequester,
                    enter = nextClick,
                    modifier = Modifier.focusProperties(nextFocusState)
                )
            }
        }
    }
}
