// Only a frame for the kinds of app.catalog.DispatchLambda (DispatchLambda.kt) moved aside unchanged: kinds 0-11, 14, 16-19,
// 21-24 and the last branch need names that no file of src or stubs declares (see leftout.txt); the class and when lines
// around them are only a frame.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.catalog

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.content.HomeContent
import app.content.ItemLookup
import app.privavia.AccountScope
import app.privavia.AuthProvider
import app.privavia.AuthorizedHttpClient
import app.core.ViewModelTaskLambda
import app.focus.FocusRequesterHolder
import app.grid.GridItem
import app.grid.GridListState
import app.home.BackdropUtils
import app.home.CatalogRowFocused
import app.home.HashedSet
import app.home.HomeFocus
import app.home.HomeRow
import app.home.RowClickAction
import app.home.RowSection
import app.input.AddonManager
import app.input.ClickHandler
import app.ui.profile.IntentBlock
import app.jobs.KeyedTaskLambda
import app.library2.LibraryMode
import app.library2.LibraryOption
import app.library2.LibraryViewModel
import grid2.CatalogSyncer
import app.serial.CustomSerializer
import app.serial.DescriptorBuilderLambda
import app.serial.builders.DescriptorBuilders
import app.serial.descriptors.DescriptorKind
import app.serial.descriptors.TypeDescriptor
import app.tasks.SuspendBlockRunner
import app.text.field.SelectionHandle
import app.text.selection.TextSelectionManager
import app.ui.StateUtils
import app.ui.collections.CatalogViewModel
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.FocusedHomeItem
import app.ui.effects.LongValue
import app.ui.geometry.DurationValue
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Small merged callbacks: [kind] selects which body runs on [firstArg] and [secondArg].
 */
class DispatchLambda : Function0<Any?> {
    /**
     * Selects which branch of invoke runs; it is fixed at construction, and the second constructor
     * always sets it to 4.
     */
    val kind: Int
    /**
     * Both arguments are untyped: each branch casts them to the types it expects, so pairing a
     * kind with the wrong arguments fails with a ClassCastException when invoke runs, not when the
     * object is built.
     */
    val firstArg: Any?
    val secondArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, kind: Int) {
        this.kind = kind; this.firstArg = firstArg; this.secondArg = secondArg
    }

    /**
     * Builds a kind 4 callback. The function is cast to SuspendLambda here, so a plain function
     * fails at construction rather than later.
     */
    constructor(scope: CoroutineScope, function: Function1<*, *>) {
        this.kind = 4; this.firstArg = scope; this.secondArg = function as SuspendLambda
    }

    /**
     * The result type depends on the kind: Unit, a Job, a focus holder, a packed value, an Int, a
     * Boolean, a row, a preview or a descriptor. Any kind without its own branch, such as 12, 13,
     * 15 or 20, falls to the last branch, which runs firstArg as a RowClickAction on a CatalogRow.
     */
    override fun invoke(): Any? = when (kind) {
        // Kind 0 launches IntentBlock kind 6 over the focus holder and returns the launched Job.
        0 -> (firstArg as CoroutineScope).launch(
            block = IntentBlock(6, secondArg as FocusRequesterHolder, null) as suspend CoroutineScope.() -> Unit
        )
        // Kind 1 always dismisses the host first; the manager is optional and is hidden only when
        // it is not null.
        1 -> {
            val host = firstArg as PartyHost
            val manager = secondArg as AddonManager?
            host.dismiss()
            if (manager != null) {
                (manager as ClickHandler).hide()
            }
            Unit
        }
        // Kinds 2 and 3 make the same handler call on the account scope and differ only in the
        // type of the first argument.
        2 -> { (firstArg as AuthorizedHttpClient).handler.handle(secondArg as AccountScope); Unit }
        3 -> { (firstArg as AuthProvider).handler.handle(secondArg as AccountScope); Unit }
        // Because the start is UNDISPATCHED, the runner executes on the caller's thread up to its
        // first suspension before invoke returns.
        4 -> {
            (firstArg as CoroutineScope).launch(
                start = CoroutineStart.UNDISPATCHED,
                block = SuspendBlockRunner(secondArg as Function1<*, *>, null) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        // Kind 5 finds the magnifier centre while a selection handle is dragged, as float bits
        // packed with x high and y low, wrapped in DurationValue.
        5 -> {
            val manager = firstArg as TextSelectionManager
            // Only the high 32 bits of the packed size are read below, as a width.
            val size = ((secondArg as MutableState<*>).value as LongValue).packed
            val dragPosition = manager.currentDragPosition()
            // Packed "unspecified" position, used whenever no magnifier center can be computed.
            var center = 9205357640488583168L
            // Each failed check in this nest leaves center unspecified: no drag position, missing
            // or empty text, no dragged handle, no text state, no layout, or no source text.
            if (dragPosition != null) {
                val position = dragPosition.packed
                val text = manager.transformedText()
                if (text != null && text.text.length != 0) {
                    val handle = manager.draggingHandle.value as SelectionHandle?
                    if (handle != null) {
                        val selection = manager.fieldValue().selection
                        val rawOffset = when (handle) {
                            // The selection packs its start in the high 32 bits and its end in the
                            // low 32. For (3 shl 32) or 7, the CURSOR and START handles give 3 and
                            // END gives 7.
                            SelectionHandle.CURSOR, SelectionHandle.START -> (selection shr 32).toInt()
                            SelectionHandle.END -> (selection and 0xffffffffL).toInt()
                        }
                        val textState = manager.textState
                        if (textState != null) {
                            val layout = textState.layoutResult()
                            if (layout != null) {
                                val currentState = manager.textState
                                if (currentState != null) {
                                    val source = currentState.delegate.text
                                    if (source != null) {
                                        // The raw offset is mapped into transformed text and
                                        // clamped to the source length, so lineForOffset gets an
                                        // offset in range.
                                        val offset = manager.offsetMapping.toTransformed(rawOffset)
                                            .coerceIn(0, source.text.length)
                                        // The x coordinate is read from the high 32 bits of the
                                        // decorated drag position, as float bits.
                                        val x = Float.fromBits((layout.toDecoration(position) shr 32).toInt())
                                        val result = layout.value
                                        val paragraph = result.paragraph
                                        val line = paragraph.lineForOffset(offset)
                                        val left = result.lineLeft(line)
                                        val right = result.lineRight(line)
                                        // Using min and max allows lineLeft to exceed lineRight.
                                        // For example, left 10, right 90 and x 120 give clampedX
                                        // 90.
                                        val clampedX = x.coerceIn(min(left, right), max(left, right))
                                        // Hide the magnifier once the drag moves too far past the line's ends.
                                        if (LongValue.isEqual(size, 0L) || !(abs(x - clampedX) > (size shr 32).toInt() / 2)) {
                                            val top = paragraph.lineTop(line)
                                            // y is the line's vertical middle: a top of 20 and a
                                            // bottom of 50 give 35.
                                            val y = (paragraph.lineBottom(line) - top) / 2 + top
                                            // The raw bits of y are masked to 32 bits so that sign
                                            // extension cannot overwrite x in the high half.
                                            center = (clampedX.toRawBits().toLong() shl 32) or
                                                (y.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            DurationValue(center)
        }
        // Kind 6 finds the holder for the folder's tile shape; a missing or null entry gives
        // FocusRequesterHolder.Default.
        6 -> (firstArg as Map<Any?, FocusRequesterHolder?>)[(secondArg as CollectionFolder).tileShape] ?: FocusRequesterHolder.Default
        // Kind 7 sets the tile shape on the folder being edited; when no folder is being edited,
        // editingFolder stays null.
        7 -> {
            val viewModel = firstArg as CollectionEditorViewModel
            val shape = secondArg as PosterShape
            viewModel.uiStateFlow.update { state ->
                state.copy(editingFolder = state.editingFolder?.copy(tileShape = shape))
            }
            Unit
        }
        // Kind 8 replaces only the view mode in the editor state.
        8 -> {
            val viewModel = firstArg as CollectionEditorViewModel
            val mode = secondArg as FolderViewMode
            viewModel.uiStateFlow.update { state -> state.copy(viewMode = mode) }
            Unit
        }
        // Kind 9 launches ViewModelTaskLambda kind 11 with a snapshot of the state and the wrapped
        // callback. An empty item list launches nothing, so the callback is not run.
        9 -> {
            val viewModel = firstArg as CollectionEditorViewModel
            val onComplete = CallbackWrapper(1, secondArg as Function0<*>)
            val state = viewModel.uiStateFlow.value
            if (!state.items.isEmpty()) {
                viewModel.viewModelScope.launch(
                    block = ViewModelTaskLambda(state, viewModel, onComplete, null, 11) as suspend CoroutineScope.() -> Unit
                )
            }
            Unit
        }
        // Kind 10 applies the selected key of the focused home item currently held in the state.
        10 -> {
            (firstArg as CatalogViewModel).applySelection(((secondArg as MutableState<*>).value as FocusedHomeItem).selectedKey)
            Unit
        }
        // Kind 11 returns FocusRequesterHolder.Default when the key is null or when its map entry
        // is missing or null.
        11 -> {
            val key = (firstArg as MutableState<*>).value as String?
            val map = secondArg as Map<String, FocusRequesterHolder?>
            (if (key != null) map[key] else null) ?: FocusRequesterHolder.Default
        }
        // Kind 14 clears the boolean state before handing the int state to StateUtils.update with
        // 1.
        14 -> {
            (firstArg as MutableState<Boolean>).value = false
            StateUtils.update(1, secondArg as MutableIntState)
            Unit
        }
        // Kind 16 maps the scroll index to the section containing it. binarySearch needs the
        // section keys sorted ascending, as section start indices.
        16 -> {
            val sections = firstArg as HashedSet
            val index = (secondArg as CatalogSyncer).scrollPosition.indexState.intValue
            val keys = sections.keys
            val section: RowSection?
            if (!keys.isEmpty()) {
                var position = sections.keys.binarySearch(index)
                // A missing index falls into the section that starts just before it.
                if (position < 0) {
                    // For keys [0, 5, 12] and index 7, binarySearch returns -3, and 3 - 2 gives
                    // position 1, the section starting at 5. For keys [2, 5] and index 0, it
                    // returns -1, giving position -1, so the section is null.
                    position = -position - 2
                }
                section = if (position >= 0) sections.sections[keys[position]] as RowSection? else null
            } else {
                section = null
            }
            section?.value
        }
        // Kind 17 returns null when no key is stored.
        17 -> {
            val key = (firstArg as MutableState<*>).value as String?
            val lookup = secondArg as ItemLookup
            if (key != null) lookup.byKey[key] as HomeRow? else null
        }
        // Kind 18 clamps the focus index into the row's items: 5 items and index 9 give 4. An
        // empty row or a missing row gives 0.
        18 -> {
            val row = (firstArg as State<*>).value as HomeRow?
            val focusIndex = secondArg as MutableIntState
            if (row != null) focusIndex.intValue.coerceIn(0, (row.catalog.items.size - 1).coerceAtLeast(0)) else 0
        }
        // Kind 19 yields a preview only when a catalog row is focused and has a focused item id;
        // otherwise it returns null.
        19 -> {
            val focus = firstArg as HomeFocus?
            val lookupState = secondArg as State<*>
            val rowFocus = if (focus is CatalogRowFocused) focus else null
            var preview: MetaPreview? = null
            if (rowFocus != null) {
                val itemId = rowFocus.focusedItemId
                if (itemId != null) {
                    preview = (lookupState.value as ItemLookup).byKey[itemId] as MetaPreview?
                }
            }
            preview
        }
        // Kind 21 is true when any visible item's row has a backdrop. getOrNull skips indices that
        // have no row.
        21 -> {
            val rows = ((firstArg as MutableState<*>).value as HomeContent).rows
            val visibleItems = (secondArg as GridListState).layoutInfo().visibleItems as Iterable<*>
            visibleItems.any { visibleItem ->
                val row = rows.getOrNull((visibleItem as GridItem).index) as HomeRow?
                row != null && BackdropUtils.hasBackdrop(row)
            }
        }
        // Kind 22 is true only when the last row is visible and ends within the viewport. Offset
        // 900 plus size 200 exceeds a viewport end of 1080, giving false; having no rows also
        // gives false.
        22 -> {
            val layoutInfo = (firstArg as GridListState).layoutInfo()
            val lastIndex = (secondArg as HomeContent).rows.size - 1
            val lastItem = layoutInfo.visibleItems.findLast { (it as GridItem).index == lastIndex } as GridItem?
            !(lastIndex < 0 || lastItem == null || lastItem.offset + lastItem.size > layoutInfo.viewportEnd)
        }
        // Kind 23 builds a descriptor under the serial name with the default kind, no type
        // parameters, and DescriptorBuilderLambda kind 0 over the serializer.
        23 -> {
            val serialName = firstArg as String
            val serializer = secondArg as CustomSerializer
            DescriptorBuilders.build(
                serialName,
                DescriptorKind.DEFAULT,
                emptyArray<TypeDescriptor>(),
                DescriptorBuilderLambda(serializer, 0)
            )
        }
        // Kind 24 clears the boolean state first, so it is cleared even when there is no selected
        // tab or key. The list action runs only when both are present.
        24 -> {
            val viewModel = firstArg as LibraryViewModel
            (secondArg as MutableState<Boolean>).value = false
            val tab = viewModel.selectedListTab()
            if (tab != null) {
                val key = tab.key
                if (key != null) {
                    viewModel.runListAction(
                        R.string.library_list_deleted,
                        R.string.library_error_delete_list_failed,
                        KeyedTaskLambda(viewModel, key, null, 26)
                    )
                }
            }
            Unit
        }
        else -> { (firstArg as RowClickAction).invoke(secondArg as CatalogRow); Unit }
    }
}
