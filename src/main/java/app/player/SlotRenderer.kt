/*
 * Renders one lazy-list item per call for five different lists, picked by the kind fixed at
 * construction. Each constructor packs its list and five callbacks, states or focus handles into
 * the same six generic fields, and invoke casts them back according to kind, so a field means
 * something different in each branch. Every branch first folds scope and index change checks into
 * the flag bits, then either composes the item inside a replace group or calls skipToGroupEnd.
 * Inside a group, callbacks are cached with rememberedValue and rebuilt only when their inputs
 * change, and the item is handed to a row, card or button composable.
 */
package app.player

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import collections.CollectActionLambda
import app.ui.collections.CollectionActionLambda
import app.ui.collections.CollectionButtonContent
import app.ui.collections.CollectionEditorUiState
import collections.CollectionEditorViewModel
import app.ui.collections.CollectionItemComposables
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.Video
import app.ui.compose.ContentLambda
import focus.FocusHandle
import focus.FocusModifiers
import app.ui.library.OnceActionLambda
import icons.ServerIcons
import app.ui.detail.SemanticsStateLambda
import kotlin.jvm.functions.Function4
import lambdas.ComposableLambdas
import layout.BoxMeasurePolicies
import layout.LayoutBuilders
import lists.ItemScope
import material.BorderSpec
import material.ButtonStyleDefaults
import material.CardColorDefaults
import material.ClickableSurfaces
import node.NodeSetters
import runtime.ComposerConstants
import runtime.IntValueState
import runtime.NodeUpdater
import runtime.SlotComposer
import runtime.SlotComposerImpl
import runtime.ValueState
import semantics.SemanticsModifiers
import servers.ConnectionStatus
import app.sync5.ServerConnection
import app.sync5.ServersUiState
import app.settings.DeviceMemory
import app.settings.SettingsComponents
import settings.SettingsViewModel
import shape.Shapes
import theme.AppColors
import theme.BorderFactory
import theme.Dimens
import theme.ThemeLocals
import ui.Alignments
import ui.ModifierComposition

/**
 * Renders one item of a lazy list; [kind] selects which list the item belongs to.
 */
class SlotRenderer : Function4<ItemScope?, Int, SlotComposer?, Int, Unit> {

    /**
     * Selects the branch of invoke: the five constructors set 0 through 4 in order, and invoke
     * treats any value other than 0 to 3 as the last case.
     */
    val kind: Int
    /**
     * Read with the item index in invoke, so it must be non-null and hold the element type that
     * the chosen kind casts to: rail items, connections, folders, videos or numbers.
     */
    val items: List<*>?
    val primary: Any?
    val secondary: Any?
    val handler: Any?
    val extra: Any?
    val state: Any?

    constructor(
        items: List<*>?,
        selectedKey: String?,
        onItemAction: Function1<*, *>?,
        focusRequesters: Map<*, *>?,
        onRailAction: Function0<*>?,
        onItemAltAction: Function1<*, *>?
    ) {
        // Kind 0: primary holds the selected key, secondary a map from key to focus handle,
        // handler and extra the two per-item actions, and state the rail action.
        this.kind = 0
        this.items = items
        this.primary = selectedKey
        this.handler = onItemAction
        this.secondary = focusRequesters
        this.state = onRailAction
        this.extra = onItemAltAction
    }

    /**
     * Kind 1: primary is the settings view model, secondary the modifier for the first row, extra
     * the list whose first element gets that modifier, handler the click action and state the UI
     * state.
     */
    constructor(
        connections: List<*>?,
        viewModel: SettingsViewModel?,
        orderedConnections: List<*>?,
        firstItemModifier: Modifier?,
        onConnectionClick: Function1<*, *>?,
        uiState: ValueState?
    ) {
        this.kind = 1
        this.items = connections
        this.primary = viewModel
        this.extra = orderedConnections
        this.secondary = firstItemModifier
        this.handler = onConnectionClick
        this.state = uiState
    }

    /**
     * Kind 2: primary is the editing state, secondary a focus handle map that invoke adds to,
     * handler the editor view model, extra the UI state whose folder count marks the last row, and
     * state the folder state.
     */
    constructor(
        folders: List<*>?,
        focusRequesters: Map<*, *>?,
        editingState: ValueState?,
        viewModel: CollectionEditorViewModel?,
        uiState: ValueState?,
        folderState: ValueState?
    ) {
        this.kind = 2
        this.items = folders
        this.secondary = focusRequesters
        this.primary = editingState
        this.handler = viewModel
        this.extra = uiState
        this.state = folderState
    }

    /**
     * Kind 3: primary is the selected video id and extra its focus handle, secondary the list
     * whose first video gets the focus handle in state, and handler the click action.
     */
    constructor(
        videos: List<*>?,
        selectedVideoId: String?,
        selectedFocusRequester: FocusHandle?,
        firstVideos: List<*>?,
        firstFocusRequester: FocusHandle?,
        onVideoClick: Function1<*, *>?
    ) {
        this.kind = 3
        this.items = videos
        this.primary = selectedVideoId
        this.extra = selectedFocusRequester
        this.secondary = firstVideos
        this.state = firstFocusRequester
        this.handler = onVideoClick
    }

    /**
     * Kind 4: primary is the focus handle for the selected value, secondary a map from value to
     * focus handle for the other values, handler the focused state, extra the parent focus handle
     * and state the selected index.
     */
    constructor(
        values: List<*>?,
        selectedFocusRequester: FocusHandle?,
        focusRequesters: Map<*, *>?,
        focusedState: ValueState?,
        parentFocusRequester: FocusHandle?,
        selectedIndexState: IntValueState?
    ) {
        this.kind = 4
        this.items = values
        this.primary = selectedFocusRequester
        this.secondary = focusRequesters
        this.handler = focusedState
        this.extra = parentFocusRequester
        this.state = selectedIndexState
    }

    override fun invoke(scope: ItemScope?, index: Int, composer: SlotComposer?, changedFlags: Int) {
        val kind = this.kind
        // The empty Modifier, used as the base of every modifier chain built below.
        val modifier: Modifier = Modifier
        val secondary = this.secondary
        val primary = this.primary
        val items = this.items
        val state = this.state
        // Sentinel that rememberedValue returns when nothing is cached yet; it is compared by
        // identity (===), so only this object counts as empty.
        val empty = ComposerConstants.EMPTY
        val handler = this.handler
        val extra = this.extra
        when (kind) {
            0 -> {
                val onItemAltAction = extra as Function1<*, *>?
                val onItemAction = handler as Function1<*, *>?
                var flags: Int
                // Bits 1 and 2 report whether scope changed: when the caller left both clear, the
                // composer is asked and 4 (changed) or 2 (unchanged) is set. Bits 4 and 5 do the
                // same for index with 32 or 16.
                if ((changedFlags and 6) == 0) {
                    flags = changedFlags or (if ((composer as SlotComposerImpl).changed(scope)) 4 else 2)
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposerImpl).changedInt(index)) 32 else 16)
                }
                // 0x93 keeps bits 0, 1, 4 and 7; changed is false only when the result is exactly
                // 146 (2 + 16 + 128), meaning scope and index reported unchanged, bit 7 set and
                // bit 0 clear. For example 0x92 gives false, while 0x93 or 0xA2 gives true.
                val changed = (flags and 0x93) != 146
                val composerImpl = composer as SlotComposerImpl
                // When shouldExecute refuses, the else branch calls skipToGroupEnd instead of
                // composing the item.
                if (composerImpl.shouldExecute(flags and 1, changed)) {
                    // The cast throws ClassCastException if the list holds another type.
                    val item = items!![index] as SubtitleLanguageRailItem
                    composerImpl.startReplaceGroup(-225740824)
                    // Selected when the item's key equals primary; a null primary matches only a
                    // null key.
                    val selected = item.key == primary as String?
                    val actionChanged = composerImpl.changed(onItemAction) or composerImpl.changed(item)
                    // rememberedValue takes no key, so each cached callback is found by its
                    // position in this sequence, and the remember blocks must run in the same
                    // order on every composition. This callback is rebuilt when the action or the
                    // item changes, or when nothing is cached yet.
                    var actionCallback = composerImpl.rememberedValue()
                    if (actionChanged || actionCallback === empty) {
                        actionCallback = StringCallback(onItemAction, item, 0)
                        composerImpl.updateRememberedValue(actionCallback)
                    }
                    val onAction = actionCallback as Function0<*>?
                    val focusRequester = (secondary as Map<*, *>)[item.key] as FocusHandle?
                    val onRailAction = state as Function0<*>?
                    val altChanged = composerImpl.changed(onItemAltAction) or composerImpl.changed(item)
                    // The second cached slot holds the alternate action, rebuilt on the same
                    // conditions as the first.
                    var altCallback = composerImpl.rememberedValue()
                    if (altChanged || altCallback === empty) {
                        altCallback = StringCallback(onItemAltAction, item, 1)
                        composerImpl.updateRememberedValue(altCallback)
                    }
                    // focusRequester is null when the map has no entry for the item's key, since
                    // Map.get returns null and the cast allows it.
                    SubtitleLanguageRailViews.railItem(
                        item, selected, onAction, focusRequester, onRailAction, altCallback as Function0<*>?, composer, 0
                    )
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            1 -> {
                val onConnectionClick = handler as Function1<*, *>?
                var flags: Int
                // Same scope and index bit scheme as kind 0.
                if ((changedFlags and 6) == 0) {
                    flags = changedFlags or (if ((composer as SlotComposerImpl).changed(scope)) 4 else 2)
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposerImpl).changedInt(index)) 32 else 16)
                }
                val changed = (flags and 0x93) != 146
                val composerImpl = composer as SlotComposerImpl
                if (composerImpl.shouldExecute(flags and 1, changed)) {
                    val connection = items!![index] as ServerConnection
                    composerImpl.startReplaceGroup(1200825522)
                    val name = connection.name
                    val viewModel = primary as SettingsViewModel
                    // findProvider may return null; the connection's provider id is then shown
                    // instead of a display name.
                    val provider = viewModel.repository.findProvider(connection)
                    val providerName = provider?.displayName ?: connection.providerId
                    // The status is looked up by connection id in the current UI state; a missing
                    // entry gives null.
                    val subtitle = DeviceMemory.subtitleFor(
                        connection,
                        providerName,
                        ((state as ValueState).value as ServersUiState).connections[connection.id] as ConnectionStatus?,
                        composer
                    )
                    val icon = ServerIcons.defaultIcon()
                    // Only the connection equal to the first element of extra gets the first-item
                    // modifier. extra must be non-empty, because first() throws
                    // NoSuchElementException on an empty list.
                    val rowModifier = if (connection == (extra as List<*>).first()) secondary as Modifier? else modifier
                    // Rebuilt when the click handler or the connection changes.
                    val clickChanged = composerImpl.changed(onConnectionClick) or composerImpl.changed(connection)
                    var onClick = composerImpl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = ActionLambda4(onConnectionClick, connection, 5)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.settingsRow(
                        name, subtitle, null, onClick as Function0<*>?, rowModifier, null, false, null, null, 0L, icon, null,
                        0.0f, 0L, composer, 0, 0, 15332
                    )
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            2 -> {
                val defaultFlag = 2
                val editingState = primary as ValueState?
                val viewModel = handler as CollectionEditorViewModel?
                var flags: Int
                if ((changedFlags and 6) == 0) {
                    flags = changedFlags or (if ((composer as SlotComposerImpl).changed(scope)) 4 else defaultFlag)
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposerImpl).changedInt(index)) 32 else 16)
                }
                val changed = (flags and 0x93) != 146
                val runFlag = flags and 1
                val composerImpl = composer as SlotComposerImpl
                if (composerImpl.shouldExecute(runFlag, changed)) {
                    val folder = items!![index] as CollectionFolder
                    composerImpl.startReplaceGroup(-430215103)
                    // secondary must be mutable at runtime. getOrPut stores a new FocusHandle the
                    // first time a folder id is seen, so later compositions get the same handle
                    // for that id, and the map's owner can see it.
                    val requesters = secondary as MutableMap<String, FocusHandle>
                    val id = folder.id
                    val focusRequester = requesters.getOrPut(id) { FocusHandle() }
                    val spacing = Dimens.DEFAULT.itemSpacing
                    val boxModifier = LayoutBuilders.paddedSides(Modifier, spacing, 0.0f, spacing, spacing, 2)
                    val boxPolicy = BoxMeasurePolicies.boxMeasurePolicy(Alignments.boxAlignment, false)
                    // The key hash, composition locals and materialized modifier are gathered
                    // before the node is opened and written into it right after.
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = ModifierComposition.materialize(composer, boxModifier)
                    val factory = NodeSetters.CONSTRUCTOR
                    // Emit the box layout node, creating it when inserting and reusing it otherwise.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    // These setters write the measure policy, locals, key hash and modifier into
                    // the node just created or reused, and must run between startReusableNode and
                    // its matching endGroup.
                    NodeUpdater.set(composer, boxPolicy, NodeSetters.SET_MEASURE_POLICY)
                    NodeUpdater.set(composer, localMap, NodeSetters.SET_LOCAL_MAP)
                    NodeUpdater.set(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    NodeUpdater.applyKeyHash(composer, NodeSetters.APPLY_KEY_HASH)
                    NodeUpdater.set(composer, materialized, NodeSetters.SET_MODIFIER)
                    val isFirst = index == 0
                    // isLast uses the folder count from the UI state, not items: with 3 folders
                    // index 2 is last, and with 0 folders the target is -1, so no row is last.
                    val isLast = index == ((extra as ValueState).value as CollectionEditorUiState).folders.size - 1
                    // The edit callback captures folder, view model and editing state, so it is
                    // rebuilt when any of them changes; the view model is compared by instance.
                    val editChanged = composerImpl.changed(editingState) or composerImpl.changed(folder) or
                        composerImpl.changedInstance(viewModel)
                    var onEdit = composerImpl.rememberedValue()
                    if (editChanged || onEdit === empty) {
                        onEdit = CollectActionLambda4(folder, viewModel, editingState, 4)
                        composerImpl.updateRememberedValue(onEdit)
                    }
                    val editAction = onEdit as Function0<*>?
                    val folderChanged = composerImpl.changed(folder)
                    // The folder callback is keyed only on folder, so a change of the folder state
                    // object alone does not rebuild it.
                    var onFolder = composerImpl.rememberedValue()
                    if (folderChanged || onFolder === empty) {
                        val folderState = state as ValueState?
                        onFolder = ActionLambda4(folder, folderState, 16)
                        composerImpl.updateRememberedValue(onFolder)
                    }
                    val folderAction = onFolder as Function0<*>?
                    val moveUpChanged = composerImpl.changedInstance(viewModel)
                    // indexBits tells whether index is already known to be unchanged. With bit 16
                    // set and bit 6 clear, 0x10 xor 0x30 is 32, so changedInt is not asked again.
                    // With bit 6 also set, 0x50 xor 0x30 is 96, so the composer is consulted. A
                    // reported change (32) marks the callback dirty directly.
                    val indexBits = (flags and 0x70) xor 0x30
                    val moveUpDirty = moveUpChanged or ((indexBits > 32 && composerImpl.changedInt(index)) || (flags and 0x30) == 32)
                    var onMoveUp = composerImpl.rememberedValue()
                    if (moveUpDirty || onMoveUp === empty) {
                        // Move up and move down capture index, so they follow the index checks
                        // above as well as the view model instance.
                        onMoveUp = CollectActionLambda(viewModel, index, 5)
                        composerImpl.updateRememberedValue(onMoveUp)
                    }
                    val moveUpAction = onMoveUp as Function0<*>?
                    val moveDownChanged = composerImpl.changedInstance(viewModel)
                    val moveDownDirty = ((indexBits > 32 && composerImpl.changedInt(index)) || (flags and 0x30) == 32) or moveDownChanged
                    var onMoveDown = composerImpl.rememberedValue()
                    if (moveDownDirty || onMoveDown === empty) {
                        onMoveDown = CollectActionLambda(viewModel, index, 6)
                        composerImpl.updateRememberedValue(onMoveDown)
                    }
                    CollectionItemComposables.folderRow(
                        folder, isFirst, isLast, focusRequester, editAction, folderAction, moveUpAction,
                        onMoveDown as Function0<*>?, composer, 0
                    )
                    // The first endGroup closes the box node opened by startReusableNode; the
                    // second closes the replace group opened at the start of this item.
                    composerImpl.endGroup(true)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            3 -> {
                val onVideoClick = handler as Function1<*, *>?
                val selectedId = primary as String?
                var flags: Int
                // Same scope and index bit scheme as kind 0.
                if ((changedFlags and 6) == 0) {
                    flags = changedFlags or (if ((composer as SlotComposerImpl).changed(scope)) 4 else 2)
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposerImpl).changedInt(index)) 32 else 16)
                }
                val changed = (flags and 0x93) != 146
                val runFlag = flags and 1
                val composerImpl = composer as SlotComposerImpl
                if (composerImpl.shouldExecute(runFlag, changed)) {
                    val video = items!![index] as Video
                    composerImpl.startReplaceGroup(-762188870)
                    val videoModifier: Modifier
                    // The selected video gets the focus handle in extra. Otherwise the video whose
                    // id matches the first of secondary gets the handle in state. If the selected
                    // video is also the first one, only the selected handle is attached, and an
                    // empty secondary gives no first video.
                    if (video.id == selectedId) {
                        videoModifier = FocusModifiers.withRequester(modifier.fillMaxWidth(1.0f), extra as FocusHandle)
                    } else {
                        val id = video.id
                        val firstVideo = (secondary as List<*>).firstOrNull() as Video?
                        videoModifier = if (id == firstVideo?.id)
                            FocusModifiers.withRequester(modifier.fillMaxWidth(1.0f), state as FocusHandle)
                        else
                            modifier.fillMaxWidth(1.0f)
                    }
                    // Rebuilt when the click handler or the video changes.
                    val clickChanged = composerImpl.changed(onVideoClick) or composerImpl.changed(video)
                    var onClick = composerImpl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = VideoSelectLambda(onVideoClick, video, 1)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val onVideoSelected = onClick as Function0<*>?
                    val cardShape = CardColorDefaults.shape
                    val container: Long
                    // A selected card uses the theme accent as its container colour and the others
                    // use surface; each branch opens its own replace group with a distinct key.
                    if (video.id == selectedId) {
                        composerImpl.startReplaceGroup(-761470353)
                        container = (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).accent
                        composerImpl.endGroup(false)
                    } else {
                        composerImpl.startReplaceGroup(-761368208)
                        container = (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).surface
                        composerImpl.endGroup(false)
                    }
                    // The content colour is onSurface in both cases, and the card body is a
                    // remembered lambda built from the video.
                    ClickableSurfaces.card(
                        onVideoSelected, videoModifier, false, null, null,
                        CardColorDefaults.cardColors(
                            container, (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).onSurface,
                            0L, 0L, 0L, 0L, composer, 252
                        ),
                        null, null,
                        ComposableLambdas.rememberLambda(-25692638, ContentLambda(video, 3), composer), composer, 0, 384, 3964
                    )
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                val parentRequester = extra as FocusHandle?
                val focusedState = handler as ValueState?
                val selectedState = state as IntValueState?
                var flags: Int
                // Same scope and index bit scheme as kind 0.
                if ((changedFlags and 6) == 0) {
                    flags = changedFlags or (if ((composer as SlotComposerImpl).changed(scope)) 4 else 2)
                } else {
                    flags = changedFlags
                }
                if ((changedFlags and 0x30) == 0) {
                    flags = flags or (if ((composer as SlotComposerImpl).changedInt(index)) 32 else 16)
                }
                val changed = (flags and 0x93) != 146
                val runFlag = flags and 1
                val composerImpl = composer as SlotComposerImpl
                if (composerImpl.shouldExecute(runFlag, changed)) {
                    // Items are numbers compared as Int, so toInt truncates any fraction.
                    val value = (items!![index] as Number).toInt()
                    composerImpl.startReplaceGroup(1872122367)
                    val isSelected: Boolean
                    // selectedState must not be null. For values [0, 1, 2] with 1 selected, only
                    // the item for value 1 is selected.
                    if (value == selectedState!!.intValue) {
                        isSelected = true
                    } else {
                        isSelected = false
                    }
                    // The selected item uses primary as its focus handle. Every other value must
                    // have an entry in secondary, because getValue throws NoSuchElementException
                    // when it is missing.
                    val requesterModifier = FocusModifiers.withRequester(
                        modifier,
                        if (isSelected) primary as FocusHandle else (secondary as Map<Int, FocusHandle>).getValue(value)
                    )
                    // The modifier chain wraps in order: requester, focus-change listener,
                    // focus-event listener, then semantics. This listener is rebuilt when the
                    // focused state or the parent handle changes.
                    val focusChanged = composerImpl.changed(focusedState) or composerImpl.changed(parentRequester)
                    var onFocus = composerImpl.rememberedValue()
                    if (focusChanged || onFocus === empty) {
                        onFocus = OnceActionLambda(parentRequester, focusedState, 3)
                        composerImpl.updateRememberedValue(onFocus)
                    }
                    val focusModifier = FocusModifiers.onFocusChanged(requesterModifier, onFocus as Function1<*, *>?)
                    // Keyed on the selected state and the value, the same inputs the click
                    // callback uses below.
                    val eventChanged = composerImpl.changed(selectedState) or composerImpl.changedInt(value)
                    var onEvent = composerImpl.rememberedValue()
                    if (eventChanged || onEvent === empty) {
                        onEvent = SemanticsStateLambda(value, selectedState, 1)
                        composerImpl.updateRememberedValue(onEvent)
                    }
                    val eventModifier = FocusModifiers.onFocusEvent(focusModifier, onEvent as Function1<*, *>?)
                    // The semantics block depends only on whether this item is selected.
                    val selectionChanged = composerImpl.changedBoolean(isSelected)
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (selectionChanged || semanticsBlock === empty) {
                        semanticsBlock = BooleanSemantics(isSelected, 8)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier = SemanticsModifiers.semantics(eventModifier, false, semanticsBlock as Function1<*, *>?)
                    val buttonShape = ButtonStyleDefaults.defaultShape
                    // The same radius of 14 shapes both the button and its border, so the outline
                    // has the button's corners.
                    val cornerRadius = 14f
                    val shapes = ButtonStyleDefaults.shapes(Shapes.rounded(cornerRadius), 6)
                    val container: Long
                    if (isSelected) {
                        composerImpl.startReplaceGroup(1873527503)
                        container = (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).accent
                        composerImpl.endGroup(false)
                    } else {
                        composerImpl.startReplaceGroup(1873637584)
                        container = (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).surface
                        composerImpl.endGroup(false)
                    }
                    // The container is accent when selected and surface otherwise; accent is
                    // passed as the second colour in both cases.
                    val colors = ButtonStyleDefaults.buttonColors(
                        container, (composerImpl.consume(ThemeLocals.LOCAL_COLORS) as AppColors).accent, composer, 0, 58
                    )
                    val defaultBorder: Any? = BorderSpec.DEFAULT
                    val bordersLocal = ThemeLocals.LOCAL_BORDERS
                    // The stroke width comes from the theme dimensions, and the border factory is
                    // read from the current composition.
                    val stroke = (composer.consume(bordersLocal) as BorderFactory).stroke(Dimens.DEFAULT.borderWidth, 1.0f)
                    val borderShape = Shapes.rounded(cornerRadius)
                    val border = ButtonStyleDefaults.border(null, BorderSpec(stroke, borderShape, 2), composer, 5)
                    val scale = ButtonStyleDefaults.scale(1.0f, 5)
                    // The click callback captures value and selected state and is rebuilt when
                    // either changes.
                    val clickChanged = composerImpl.changed(selectedState) or composerImpl.changedInt(value)
                    var onClick = composerImpl.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = CollectionActionLambda(value, selectedState)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    ClickableSurfaces.button(
                        onClick as Function0<*>?, semanticsModifier, null, shapes, colors, scale, border, null, null,
                        ComposableLambdas.rememberLambda(-2000012364, CollectionButtonContent(value, 2), composer),
                        composer, 805306368, 388
                    )
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }
}
