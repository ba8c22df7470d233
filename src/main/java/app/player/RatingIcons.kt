package app.player

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.tv.material3.Button
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.dispatch.RecommendationContent
import coil3.compose.rememberAsyncImagePainter
import com.sysalin.tv.R
import java.util.Locale

/** The player's small icon controls under the names their restart lambdas call (SheetLambda mode 0). */
object RatingIcons {
    /**
     * A button showing [icon] and [title], marked while [selected]; a press runs [onClick], taking focus runs
     * [onFocus], and [focusRequester] lets the caller focus it. [changed] and [defaults] are the caller's flags.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ratingIcon(title: String, icon: Painter, selected: Boolean, onClick: () -> Unit, onFocus: () -> Unit, focusRequester: FocusRequester,
        modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
        Button(
            onClick = onClick,
            modifier = (modifier ?: Modifier).focusRequester(focusRequester)
                .onFocusChanged { if (it.isFocused) onFocus() }
                .semantics { this.selected = selected },
        ) {
            Icon(painter = icon, contentDescription = title)
            Text(text = title)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            SheetLambda(title, icon, selected, onClick, onFocus, focusRequester, modifier, changed, defaults).invoke(c, 1)
        }
    }

    /** The post-play action button (PostPlayTrailerContent): [ratingIcon] drawn with [painter]; no focus callback when [onFocus] is null. */
    @JvmStatic
    fun ActionButton(text: String, painter: Painter, selected: Boolean, onClick: () -> Unit, onFocus: (() -> Unit)?, focusRequester: FocusRequester,
        modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
        ratingIcon(text, painter, selected, onClick, onFocus ?: {}, focusRequester, modifier, composer, changed, defaults)

    /**
     * A title's two ratings in the post-play details' info line (RecommendationContent), each with one decimal; the
     * caller passes only those above zero. No file shows the icons' art, so each is its value alone.
     */
    @Composable
    operator fun invoke(primaryRating: Float?, secondaryRating: Float?) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            for (rating in listOfNotNull(primaryRating, secondaryRating)) {
                Text(text = String.format(Locale.US, "%.1f", rating), style = MaterialTheme.typography.labelLarge)
            }
        }
    }

    /**
     * The post-play screen's details of [recommendation] (ControlsAction is its restart lambda): [title] over
     * RecommendationContent (info line, ratings in [ratingSources]' order, the overview), raised by [offsetDp]
     * and faded by [alpha]; while the recommendation's trailer plays ([trailerPlaying]) the title stands alone. The
     * overview takes focus through [overviewFocusRequester] and hands it up and down to [aboveFocusRequester] and
     * [belowFocusRequester]; its click runs [onDescriptionClick], and [onOverviewFocus] hears whether it holds focus.
     */
    @JvmStatic
    fun recommendationPanel(recommendation: PostPlayRecommendation, title: String, trailerPlaying: Boolean, offsetDp: Float, alpha: Float,
        overviewFocusRequester: FocusRequester, aboveFocusRequester: FocusRequester, belowFocusRequester: FocusRequester,
        onDescriptionClick: () -> Unit, onOverviewFocus: (Any?) -> Unit, ratingSources: List<*>, composer: Composer, changed: Int) {
        val context: Context = LocalContext.current
        Column(modifier = Modifier.offset(y = offsetDp.dp).alpha(alpha)) {
            Text(text = title, color = Color.White, fontSize = 24.sp)
            if (!trailerPlaying) {
                AnimatedContent(targetState = recommendation, label = "postPlayRecommendationDetails") { shown ->
                    RecommendationContent(context, overviewFocusRequester, aboveFocusRequester, belowFocusRequester, recommendation,
                        ratingSources, onDescriptionClick, onOverviewFocus).invoke(this, shown)
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ControlsAction(recommendation, title, trailerPlaying, offsetDp, alpha, overviewFocusRequester, aboveFocusRequester,
                belowFocusRequester, onDescriptionClick, onOverviewFocus, ratingSources, changed).invoke(c, 1)
        }
    }

    /** [recommendationPanel] as the Kotlin screens call it, in the running pass. */
    @Composable
    fun Render(recommendation: PostPlayRecommendation, title: String, trailerPlaying: Boolean, offsetDp: Float, alpha: Float,
        overviewFocusRequester: FocusRequester, aboveFocusRequester: FocusRequester, belowFocusRequester: FocusRequester,
        onDescriptionClick: () -> Unit, onOverviewFocus: (Any?) -> Unit, ratingSources: List<*>) =
        recommendationPanel(recommendation, title, trailerPlaying, offsetDp, alpha, overviewFocusRequester, aboveFocusRequester,
            belowFocusRequester, onDescriptionClick, onOverviewFocus, ratingSources, currentComposer, 0)

    /**
     * The post-play screen (ControlsContentLambda is its restart lambda), shown while [visible]: the recommendation
     * [state] shows, under the recommended label and its [title] (its name), with its details ([recommendationPanel]: its overview takes focus through
     * [overviewFocusRequester], its click runs [onDescriptionClick], its focus goes to [onOverviewFocus]); Play (focused
     * through [playFocusRequester]) hands the recommendation to [onPlay]; where the recommendation has a trailer the
     * viewer has not left, the trailer button (PostPlayTrailerContent) runs [onPlayTrailer], and the
     * trailer then plays behind, filling the screen, on the shared trailer player (TrailerPlayer, which left-out
     * PostPlayContent2 calls BackdropMedia.Render with the same 18 values) until its end runs [onTrailerEnded]; with more than one recommendation, previous and next run
     * [onPreviousRecommendation] and [onNextRecommendation]. No built caller or body shows what [onShowDetails],
     * [onDismiss] and [onRetry] are run by (the play/details card is left-out PostPlayContent's), so they stay unread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ControlsContent(state: SkipMarkerState, title: String, visible: Boolean, playFocusRequester: FocusRequester, overviewFocusRequester: FocusRequester,
        onPlayTrailer: () -> Unit, onPreviousRecommendation: () -> Unit, onNextRecommendation: () -> Unit,
        onPlay: (Any?) -> Unit, onShowDetails: (Any?) -> Unit, onOverviewFocus: (Any?) -> Unit,
        onDescriptionClick: () -> Unit, onTrailerEnded: () -> Unit, onDismiss: () -> Unit, onRetry: () -> Unit,
        ratingSources: List<*>, modifier: Modifier, composer: Composer, changed: Int) {
        val recommendation = state.current
        if (visible && recommendation != null) {
            if (state.isTrailerPlaying) {
                app.ui2.TrailerPlayer(videoUrl = recommendation.trailerVideoUrl, audioUrl = recommendation.trailerAudioUrl, playing = true,
                    onEnded = onTrailerEnded, fillScreen = true, zoom = 0f, modifier = Modifier.fillMaxSize())
            }
            Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Labelled as the post-play heading labels a title offered with no "because" title (ComposeLambda2Pending).
                Text(text = stringResource(R.string.player_post_play_recommended), color = Color.White)
                recommendationPanel(recommendation, title, state.isTrailerPlaying, 0f, 1f, overviewFocusRequester, FocusRequester.Default,
                    playFocusRequester, onDescriptionClick, onOverviewFocus, ratingSources, composer, 0)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Box(modifier = Modifier.focusRequester(playFocusRequester)) {
                        ControlButton(stringResource(R.string.player_post_play_play)) { onPlay(recommendation) }
                    }
                    val trailerPainter = rememberAsyncImagePainter(recommendation.displayImageUrl ?: recommendation.imageUrl)
                    val trailerFocus = remember { FocusRequester() }
                    val trailerFocused = remember { mutableStateOf(false) }
                    val buttonWidth = remember { mutableStateOf(t3.f_2(240f)) }
                    AnimatedVisibility(visible = recommendation.hasTrailer() && !state.trailerDismissed) {
                        PostPlayTrailerContent(0f, state, trailerPainter, onPlayTrailer, trailerFocus, trailerFocused, overviewFocusRequester,
                            overviewFocusRequester, buttonWidth).invoke(this, composer, 0)
                    }
                    if (state.recommendationCount > 1) {
                        ControlButton(stringResource(R.string.player_post_play_previous_recommendation), onPreviousRecommendation)
                        ControlButton(stringResource(R.string.player_post_play_next_recommendation), onNextRecommendation)
                    }
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ControlsContentLambda(state, title, visible, playFocusRequester, overviewFocusRequester, onPlayTrailer, onPreviousRecommendation,
                onNextRecommendation, onPlay, onShowDetails, onOverviewFocus, onDescriptionClick, onTrailerEnded, onDismiss, onRetry,
                ratingSources, modifier, changed, 0).invoke(c, 1)
        }
    }
}
