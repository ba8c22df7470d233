/*
 * Draws a full-screen post-play screen for one recommendation. The layers are, from bottom to top:
 * a cross-faded placeholder, the backdrop media, a two-layer scrim, and a bottom-left column. The
 * column holds the rating and title block above the PostPlayContent body. Content takes every
 * callback, state and painter from the constructor fields and passes them to the child
 * composables. Key events are caught at the root box before any child sees them.
 */
package app.player

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImagePainter

/**
 * The MutableState fields are handed to the key handler, the actions and the child composables.
 * Writes made there show up in any other reader of the same state objects.
 */
class PostPlayContent2(
    val onClick: () -> Unit,
    val uiState: FocusStateHolder,
    val onPlay: () -> Unit,
    val onInfo: () -> Unit,
    val focusedState: MutableState<Boolean>,
    val meta: Recommendation,
    val onRetry: () -> Unit,
    val modifier: Brush,
    val title: String,
    val titleStyle: FocusRequester,
    val subtitleStyle: FocusRequester,
    val captionStyle: FocusRequester,
    val expandedState: MutableState<Boolean>,
    val selectionState: MutableState<Boolean>,
    val items: List<*>,
    val offsetState: State<*>,
    val alphaState: State<*>,
    val scaleState: State<*>,
    val isFocusable: Boolean,
    val painter: VectorPainter,
    val imagePainter: AsyncImagePainter,
    val onItemSelected: (Any?) -> Unit,
    val onEvent: (Any?) -> Unit,
    val isEnabled: Boolean,
    val visibleState: MutableState<Boolean>,
    val bodyStyle: FocusRequester,
    val onSettle: () -> Unit,
    val labelStyle: FocusRequester,
    val onAction: () -> Unit,
    val backdropPainter: AsyncImagePainter,
    val onSkip: () -> Unit,
    val hintStyle: FocusRequester,
    val ratingState: CounterState,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The handler is rebuilt only when onClick, uiState, onPlay or onInfo changes. Passing a
        // different focusedState object alone keeps the old handler and the state it holds.
        val keyHandler = remember(onClick, uiState, onPlay, onInfo) {
            PostPlayKeyHandler(onClick, uiState, onPlay, onInfo, focusedState)
        }
        // onPreviewKeyEvent runs before the focused children get the event, so the handler can
        // consume keys first.
        Box(modifier = Modifier.fillMaxSize().onPreviewKeyEvent(keyHandler)) {
            // The content fades across each change of meta. Because contentKey is the value
            // itself, equal meta values do not start a new fade. The animated content is only an
            // empty full-size box.
            AnimatedContent(
                targetState = meta,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = { fadeIn(tween()) togetherWith fadeOut(tween()) },
                label = "postPlayRecommendationBackdrop",
                contentKey = { it },
            ) {
                Box(modifier = Modifier.fillMaxSize())
            }

            // A new media source restarts the backdrop media.
            key(meta.primaryMedia ?: meta.id) {
                // When primaryMedia is null, the key falls back to meta.id, so each recommendation
                // still gets its own backdrop instance.
                BackdropMedia.Render(
                    meta.primaryMedia, meta.secondaryMedia, uiState.isActive, false, onRetry,
                    null, null, false, 0, 0L, null, null, true, 0f, false,
                    Modifier.fillMaxSize(), null, null,
                )
            }

            // Scrim over the backdrop, darker towards the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(modifier)
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Black.copy(alpha = 0.08f),
                            0.58f to Color.Transparent,
                            1f to Color.Black.copy(alpha = 0.82f),
                        )
                    )
            )

            // The column is pinned bottom-start and limited to 52% of the width, which leaves the
            // rest of the backdrop uncovered.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth(0.52f)
                    .padding(start = Dimens.screenPadding.start, bottom = Dimens.screenPadding.bottom)
            ) {
                // The three untyped states are cast here and in the Spacer below. A value of any
                // other type throws ClassCastException during composition.
                val c4 = (offsetState.value as Dp).value
                val floatValue = (alphaState.value as Number).toFloat()
                // Each action is remembered per state object, so recompositions reuse it until a
                // different MutableState is passed in.
                val expandAction = remember(expandedState) { StateAction(16, expandedState) }
                val selectAction = remember(selectionState) { StateSetter(19, selectionState) }

                RatingIcons.Render(
                    meta, title, uiState.isActive, c4, floatValue,
                    titleStyle, subtitleStyle, captionStyle, expandAction, selectAction, items,
                )

                Spacer(modifier = Modifier.height(scaleState.value as Dp))

                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    // titleStyle, subtitleStyle and captionStyle go to both RatingIcons and
                    // PostPlayContent. selectionState is shared with selectAction, so both blocks
                    // act on the same focus requesters and selection flag.
                    PostPlayContent(
                        meta, uiState, isFocusable, painter, imagePainter,
                        onItemSelected, onEvent, isEnabled, visibleState, captionStyle,
                        selectionState, titleStyle, subtitleStyle, bodyStyle, onSettle,
                        labelStyle, onAction, backdropPainter, onSkip, hintStyle, ratingState,
                    )
                }
            }
        }
    }
}
