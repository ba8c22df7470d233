/*
 * Builds the composable body that runs inside an animated-visibility block for the player panel,
 * and hands the result to AnimatedPanel. On each composition it reads the shared MutableState
 * holders, works out a few flags and optional callbacks, and passes them on. Most click and select
 * handlers are built with remember keyed on item, so they survive recomposition and are rebuilt
 * only when the view model instance changes. Handlers that depend on other holders key on those
 * holders instead. The scope receiver is never used.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import app.dispatch.ScreenLambda
import app.dispatch.SwitchAction
import app.sync.SwitchLambda
import party.GardaNiaState

/**
 * Because the class implements a composable function type with an AnimatedVisibilityScope
 * receiver, an instance can be passed wherever such a content lambda is expected.
 */
class AnimatedPanelContent2(
    private val enterTransition: FocusRequester,
    private val exitTransition: FocusRequester,
    private val item: PlayerViewModel2,
    private val uiState: MutableState<PlayerUiState>,
    private val focusState: MutableState<FocusStateHolder>,
    private val isExpanded: Boolean,
    private val items: List<Any>,
    private val leadingModifier: FocusRequester,
    private val trailingModifier: FocusRequester,
    private val contentModifier: FocusRequester,
    private val onDismiss: () -> Unit,
    private val isEnabled: Boolean,
    private val selectedState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val isVisibleState: MutableState<Boolean>,
    private val isExpandedState: MutableState<Boolean>,
    private val errorState: MutableState<GardaNiaState>,
    private val timeoutState: MutableState<Any>,
    private val offsetState: MutableState<Any>,
    private val textState: MutableState<Any>,
    private val onValueChange: g1.n1_2,
    private val onSubmit: g1.n1_2,
    private val onCancel: g1.n1_2
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    /**
     * Reading each holder's value here subscribes this body to that state, so any change to it
     * recomposes the panel.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
    val context = LocalContext.current
    val playerUi = uiState.value
    val titlePosition = visibleState.value
    // The focus target is enterTransition while isVisibleState is set; otherwise it is
    // exitTransition only for an ExternalSource, and null leaves the panel without a requester.
    val contentAlignment = if (isVisibleState.value) {
        enterTransition
    } else {
        if (uiState.value.externalSource is ExternalSource) exitTransition else null
    }
    val toggleStates = isExpandedState.value
    // This is a callback only when the panel is expanded and the content qualifies; a type of
    // "Cloud" also fails, because the compare ignores case.
    val dividerWidth = if (toggleStates) {
        val contentId = item.playerSession.contentId
        val contentType = item.playerSession.contentType
        // only content with an id and a non-cloud type gets the callback
        val showContentInfo = contentId != null && contentId.isNotBlank() && contentType != null && contentType.isNotBlank() && !contentType.equals(other = "cloud", ignoreCase = true)
        if (showContentInfo) {
            // This remember runs only while both branches are taken, so leaving them drops the
            // stored factory and returning builds a new one.
            val suspendCallback = remember(key1 = item) {
                ClickCallbackFactory(item, 7)
            }; suspendCallback
        } else {
            null
        }
    } else {
        null
    }
    val hasSubtitleFeature = errorState.value.party != null
    // The keys are the holder objects, not their values, so the callback is reused across value
    // changes; timeoutState and offsetState are not keys.
    val playerAction60 = remember(item, context, uiState, focusState, isExpanded) {
        RetryCallback(item, context, timeoutState, isExpanded, offsetState, uiState, focusState)
    }
    // While the stream is loading, AnimatedPanel gets null here, which withholds the subtitle
    // action.
    val onSubtitleAction = if (playerUi.isStreamLoading) {
        null
    } else {
        playerAction60
    }
    val onPlayerAction = isVisibleState.value
    val suspendCallback69 = remember(key1 = item) {
        ClickCallbackFactory(item, 16)
    }
    val pointerEvent = remember(key1 = item) {
        ClickCallbackFactory(item, 17)
    }
    val hoverEvent = remember(key1 = item) {
        ClickCallbackFactory(item, 18)
    }
    val animatedContentScope = remember(key1 = item) {
        ClickCallbackFactory(item, 19)
    }
    val suspendCallback70 = remember(key1 = item) {
        SelectCallbackFactory(item, 6)
    }
    val returnStatement = remember(key1 = item) {
        ClickCallbackFactory(item, 20)
    }
    val lifecycleOwner = remember(key1 = item) {
        ClickCallbackFactory(item, 21)
    }
    val unitStateContent = remember(key1 = item) {
        ClickCallbackFactory(item, 22)
    }
    val playerAction57 = remember(key1 = item) {
        ClickCallbackFactory(item, 8)
    }
    val playerAction58 = remember(key1 = item) {
        ClickCallbackFactory(item, 9)
    }
    val playerAction54 = remember(key1 = item) {
        ClickCallbackFactory(item, 10)
    }
    val onDismissAction = remember(key1 = item) {
        ClickCallbackFactory(item, 11)
    }
    val playerAction59 = remember(key1 = item) {
        ClickCallbackFactory(item, 12)
    }
    val playerAction55 = remember(key1 = item) {
        ClickCallbackFactory(item, 13)
    }
    // This one is keyed on uiState as well as item, so swapping the holder rebuilds it.
    val suspendCallback71 = remember(key1 = uiState, key2 = item) {
        ValueCallbackFactory(item, uiState, 2)
    }
    val playerAction56 = remember(key1 = item) {
        ValueCallbackFactory(item, textState, 3)
    }
    val playerAction = remember(key1 = item) {
        ClickCallbackFactory(item, 14)
    }
    val textStyle = remember(key1 = item) {
        ClickCallbackFactory(item, 15)
    }
    // It is keyed on onDismiss, so a new dismiss lambda from the caller yields a new action.
    val modifierNodes = remember(key1 = onDismiss) {
        SwitchAction(2, onDismiss)
    }
    // Only selectedState is a key, so a new onValueChange with the same holder keeps the old
    // lambda; the same holds for onSubmit and onCancel below.
    val lifecycleCallback = remember(key1 = selectedState) {
        SwitchLambda(selectedState, onValueChange, 6)
    }
    val layoutCallback = remember(key1 = selectedState) {
        ScreenLambda(selectedState, onSubmit, onCancel, 1)
    }
    // The arguments are positional and must stay in AnimatedPanel's parameter order.
    AnimatedPanel(
        playerUi, items, item, leadingModifier, trailingModifier, contentModifier, contentAlignment,
        suspendCallback69, pointerEvent, hoverEvent, animatedContentScope, suspendCallback70, returnStatement, lifecycleOwner, unitStateContent,
        dividerWidth, hasSubtitleFeature, playerAction57, playerAction58, playerAction54, onDismissAction, playerAction59, playerAction55,
        suspendCallback71, onSubtitleAction, playerAction56, playerAction, textStyle, modifierNodes, titlePosition, onPlayerAction, isEnabled, lifecycleCallback, layoutCallback
    )
    }
}
