/*
 * Draws the body of an animated side panel: a top-start box that reports focus changes into
 * panelFocused and holds a StreamPanels.sidePanel fed from uiState. Variant 0 uses the episode
 * stream fields and the EpisodeSidePanel tag. Any other variant uses the source stream fields, the
 * SourcesSidePanel tag and extra callbacks bound to panelState. Each call builds the box node by
 * hand, composes the panel inside it and closes with endGroup(true), caching its callbacks in
 * remembered slots read in a fixed order.
 */
package app.player

import androidx.compose.runtime.Composer
import app.animation.AnimatedVisibilityScope
import app.box.BoxLayout
import app.dispatch.FocusRestoreAction
import app.dispatch.StateSetterLambda
import app.focus.FocusModifiers
import app.focus.FocusRequester
import app.lazy.list.ListScrollState
import app.node.UiNodeSetters
import app.runtime.ComposeUpdater
import app.runtime.ComposerConstants
import app.runtime.MutableValueState
import app.runtime.SlotComposer
import app.ui.Alignments
import app.ui.EmptyModifier
import app.ui.ModifierMaterializer
import app.ui2.ResultCode
import app.ui2.SourceChipItem
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Content of the animated side panels; [variant] 0 shows the episode streams panel,
 * any other value the sources panel.
 */
class SidePanelContent(
    val panelFocused: MutableValueState,
    val uiState: PlayerUiState,
    val onDismiss: Function0<*>,
    val onAddonSelected: Function1<*, *>,
    val leadingItems: List<*>,
    val trailingItems: List<*>,
    val listState: ListScrollState,
    val panelState: MutableValueState,
    val closeState: MutableValueState,
    val focusRequester: FocusRequester,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Called with the visibility scope, the composer and an Int; the scope and the Int are only
     * cast, and each branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                p3 as Int
                val slotComposer = composer as SlotComposer
                var focusCallback = slotComposer.rememberedValue()
                val empty = ComposerConstants.Empty
                // This callback has no inputs, so it is created on the first composition only and
                // keeps the panelFocused captured then.
                if (focusCallback === empty) {
                    focusCallback = StateSetterLambda(6, panelFocused)
                    slotComposer.updateRememberedValue(focusCallback)
                }
                val onFocusChange = focusCallback as Function1<Any?, Unit>
                val boxModifier = FocusModifiers.onFocusChanged(EmptyModifier.INSTANCE, onFocusChange)
                val alignment = Alignments.TopStart
                val measurePolicy = BoxLayout.measurePolicy(alignment, false)
                val keyHash = slotComposer.compoundKeyHash.hashCode()
                val localMap = slotComposer.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                val factory = UiNodeSetters.nodeFactory
                // The node is created when inserting and reused otherwise, then receives the
                // measure policy, composition locals, key hash and materialized modifier;
                // sidePanel below is composed before endGroup(true), so it is emitted inside this
                // node's group.
                slotComposer.startReusableNode()
                if (slotComposer.inserting) {
                    slotComposer.createNode(factory)
                } else {
                    slotComposer.useNode()
                }
                ComposeUpdater.set(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                ComposeUpdater.set(composer, localMap, UiNodeSetters.setLocalMap)
                ComposeUpdater.set(composer, keyHash, UiNodeSetters.setKeyHash)
                ComposeUpdater.reconcile(composer, UiNodeSetters.reconcileNode)
                ComposeUpdater.set(composer, materialized, UiNodeSetters.setModifier)
                val state = uiState
                val streams = state.episodeStreams
                val addonChips = state.episodeAddonChips
                // Example for isLoading: with isEpisodeStreamsLoading false, one chip whose status
                // is LOADING still makes it true; with an empty chip list it equals the flag
                // alone.
                val addonFilter = state.episodeAddonFilter
                // Loading while the streams load or while any addon is still loading
                val isLoading = state.isEpisodeStreamsLoading ||
                    addonChips.any { (it as SourceChipItem).status == ResultCode.LOADING }
                val dismiss = onDismiss
                val dismissChanged = slotComposer.changed(dismiss)
                var onClose = slotComposer.rememberedValue()
                // The close action is keyed only on onDismiss; panelState and closeState are
                // captured when it is first built and not checked again.
                if (dismissChanged || onClose === empty) {
                    onClose = PanelDismissAction(dismiss, panelState, closeState, 0)
                    slotComposer.updateRememberedValue(onClose)
                }
                val onCloseAction = onClose as Function0<Unit>
                val onSelect = onAddonSelected
                val selectChanged = slotComposer.changed(onSelect)
                var onSelectAction = slotComposer.rememberedValue()
                if (selectChanged || onSelectAction === empty) {
                    // Here the addon selection only forwards to onAddonSelected; the sources
                    // branch also passes panelState.
                    onSelectAction = ForwardingCallback(0, onSelect)
                    slotComposer.updateRememberedValue(onSelectAction)
                }
                val onFilterSelected = onSelectAction as Function1<Any?, Unit>
                var onRequestFocus = slotComposer.rememberedValue()
                // Built once with the focusRequester held at first composition; it fills the
                // sidePanel slot that receives a focus-restore action in the sources branch.
                if (onRequestFocus === empty) {
                    onRequestFocus = FocusRequestAction(focusRequester, 0)
                    slotComposer.updateRememberedValue(onRequestFocus)
                }
                val onFocusRequest = onRequestFocus as Function0<Unit>
                // A null is passed for the panel-state callback, which the sources panel fills
                // with a state setter.
                StreamPanels.sidePanel(streams, addonChips, addonFilter, isLoading, onCloseAction, onFilterSelected,
                    leadingItems, trailingItems, onFocusRequest, null, listState, "EpisodeSidePanel", composer,
                    100663296, 512)
                slotComposer.endGroup(true)
                return Unit
            }
            else -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                p3 as Int
                val slotComposer = composer as SlotComposer
                var focusCallback = slotComposer.rememberedValue()
                val empty = ComposerConstants.Empty
                if (focusCallback === empty) {
                    // Same focus tracking as the episode panel, with 25 instead of 6 given to
                    // StateSetterLambda.
                    focusCallback = StateSetterLambda(25, panelFocused)
                    slotComposer.updateRememberedValue(focusCallback)
                }
                val onFocusChange = focusCallback as Function1<Any?, Unit>
                val boxModifier = FocusModifiers.onFocusChanged(EmptyModifier.INSTANCE, onFocusChange)
                val alignment = Alignments.TopStart
                val measurePolicy = BoxLayout.measurePolicy(alignment, false)
                val keyHash = slotComposer.compoundKeyHash.hashCode()
                val localMap = slotComposer.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                val factory = UiNodeSetters.nodeFactory
                slotComposer.startReusableNode()
                if (slotComposer.inserting) {
                    slotComposer.createNode(factory)
                } else {
                    slotComposer.useNode()
                }
                ComposeUpdater.set(composer, measurePolicy, UiNodeSetters.setMeasurePolicy)
                ComposeUpdater.set(composer, localMap, UiNodeSetters.setLocalMap)
                ComposeUpdater.set(composer, keyHash, UiNodeSetters.setKeyHash)
                ComposeUpdater.reconcile(composer, UiNodeSetters.reconcileNode)
                ComposeUpdater.set(composer, materialized, UiNodeSetters.setModifier)
                val state = uiState
                val streams = state.sourceStreams
                val addonChips = state.sourceAddonChips
                val addonFilter = state.sourceAddonFilter
                // Loading while the streams load or while any addon is still loading
                val isLoading = state.isSourceStreamsLoading ||
                    addonChips.any { (it as SourceChipItem).status == ResultCode.LOADING }
                val dismiss = onDismiss
                val dismissChanged = slotComposer.changed(dismiss)
                var onClose = slotComposer.rememberedValue()
                // panelState is used here as selectionState and shared by the close, selection,
                // focus-restore and state-setter callbacks below.
                val selectionState = panelState
                if (dismissChanged || onClose === empty) {
                    onClose = PanelDismissAction(dismiss, selectionState, closeState, 1)
                    slotComposer.updateRememberedValue(onClose)
                }
                val onCloseAction = onClose as Function0<Unit>
                val onSelect = onAddonSelected
                val selectChanged = slotComposer.changed(onSelect)
                var onSelectAction = slotComposer.rememberedValue()
                if (selectChanged || onSelectAction === empty) {
                    // Keyed on onAddonSelected only, so the panelState captured at first build
                    // stays in use.
                    onSelectAction = StateForwardingCallback(onSelect, selectionState, 1)
                    slotComposer.updateRememberedValue(onSelectAction)
                }
                val onFilterSelected = onSelectAction as Function1<Any?, Unit>
                var onRestore = slotComposer.rememberedValue()
                // Like the focus setter, this callback and the state setter below have no inputs
                // and are built on first composition only.
                if (onRestore === empty) {
                    onRestore = FocusRestoreAction(focusRequester, selectionState, 2)
                    slotComposer.updateRememberedValue(onRestore)
                }
                val onRestoreFocus = onRestore as Function0<Unit>
                var onStateChange = slotComposer.rememberedValue()
                if (onStateChange === empty) {
                    onStateChange = StateSetterLambda(23, selectionState)
                    slotComposer.updateRememberedValue(onStateChange)
                }
                val onPanelStateChange = onStateChange as Function1<Any?, Unit>
                // Same call shape as the episode panel, but with the source fields, the
                // focus-restore action, the state setter and different trailing int arguments.
                StreamPanels.sidePanel(streams, addonChips, addonFilter, isLoading, onCloseAction, onFilterSelected,
                    leadingItems, trailingItems, onRestoreFocus, onPanelStateChange, listState, "SourcesSidePanel",
                    composer, 905969664, 0)
                slotComposer.endGroup(true)
                return Unit
            }
        }
    }
}
