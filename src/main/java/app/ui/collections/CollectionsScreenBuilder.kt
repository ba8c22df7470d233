/*
 * Provides two lambdas for the collection editor screen, chosen by the variant set in the
 * constructor. Variant 0 fills a LazyListBuilder: first a header item built from
 * TrackingSourcesContent, then, for each non-empty section list, a section header followed by one
 * row per entry. Variant 1 ignores its argument, adds a ResumeLifecycleObserver built from the
 * captured states and cells to the owner's lifecycle, and returns a ListenerRemover for the same
 * owner and observer. The ten shared fields change meaning with the variant, and invoke casts them
 * back by the variant's types.
 */
package app.ui.collections

import androidx.lifecycle.LifecycleOwner
import app.list.items.LazyListBuilder
import app.list.items.LazyListState
import app.player.ListenerRemover
import app.settings.ItemAccessor
import app.settings.TrackingSourcesContent
import app.ui.compose.ComposableLambda
import app.ui.detail.ResumeLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import runtime.StateCell
import runtime.StateHolder

/**
 * Variant 0 fills the editor's lazy column with its header and three source sections;
 * variant 1 is the disposable effect that registers a lifecycle observer.
 */
class CollectionsScreenBuilder : Function1<Any?, Any?> {
    /**
     * 1 from the first constructor, 0 from the second. Any value other than 0 runs the lifecycle
     * branch.
     */
    val variant: Int
    val stateOrOwner: Any?
    val firstCallbackOrState: Any?
    val flag: Boolean
    /**
     * Holds the second callback in variant 0 and the CoroutineScope in variant 1. The other "Or"
     * fields are split the same way.
     */
    val secondCallbackOrScope: Any?
    val thirdCallbackOrState: Any?
    val fourthCallbackOrState: Any?
    val fifthCallbackOrCell: Any?
    val sixthCallbackOrCell: Any?
    val rowCallbackOrListState: Any?
    val firstActionOrCell: Any?
    val secondActionOrCell: Any?

    constructor(
        owner: LifecycleOwner,
        state: StateHolder,
        flag: Boolean,
        scope: CoroutineScope,
        firstState: StateHolder,
        secondState: StateHolder,
        firstCell: StateCell,
        secondCell: StateCell,
        listState: LazyListState,
        thirdCell: StateCell,
        fourthCell: StateCell,
    ) {
        // Fields are filled in the order the lifecycle branch of invoke reads them back. listState
        // goes into rowCallbackOrListState, and the third and fourth cells go into the action
        // fields.
        variant = 1
        this.stateOrOwner = owner
        this.firstCallbackOrState = state
        this.flag = flag
        this.secondCallbackOrScope = scope
        this.thirdCallbackOrState = firstState
        this.fourthCallbackOrState = secondState
        this.fifthCallbackOrCell = firstCell
        this.sixthCallbackOrCell = secondCell
        this.rowCallbackOrListState = listState
        this.firstActionOrCell = thirdCell
        this.secondActionOrCell = fourthCell
    }

    constructor(
        state: CollectionEditorUiState,
        flag: Boolean,
        firstCallback: Function1<*, *>,
        secondCallback: Function1<*, *>,
        thirdCallback: Function1<*, *>,
        fourthCallback: Function1<*, *>,
        fifthCallback: Function1<*, *>,
        sixthCallback: Function1<*, *>,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        rowCallback: Function1<*, *>,
    ) {
        // rowCallback is stored in rowCallbackOrListState and the two actions in the cell fields.
        // invoke reads them from there.
        variant = 0
        this.stateOrOwner = state
        this.flag = flag
        this.firstCallbackOrState = firstCallback
        this.secondCallbackOrScope = secondCallback
        this.thirdCallbackOrState = thirdCallback
        this.fourthCallbackOrState = fourthCallback
        this.fifthCallbackOrCell = fifthCallback
        this.sixthCallbackOrCell = sixthCallback
        this.firstActionOrCell = firstAction
        this.secondActionOrCell = secondAction
        this.rowCallbackOrListState = rowCallback
    }

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                // Every cast assumes the variant 0 types. Any other type throws
                // ClassCastException.
                val state = stateOrOwner as CollectionEditorUiState
                val firstCallback = firstCallbackOrState as Function1<*, *>
                val secondCallback = secondCallbackOrScope as Function1<*, *>
                val thirdCallback = thirdCallbackOrState as Function1<*, *>
                val fourthCallback = fourthCallbackOrState as Function1<*, *>
                val fifthCallback = fifthCallbackOrCell as Function1<*, *>
                val sixthCallback = sixthCallbackOrCell as Function1<*, *>
                val firstAction = firstActionOrCell as Function0<*>
                val secondAction = secondActionOrCell as Function0<*>
                val rowCallback = rowCallbackOrListState as Function1<*, *>
                val builder = arg as LazyListBuilder
                val header = TrackingSourcesContent(
                    state,
                    flag,
                    firstCallback,
                    secondCallback,
                    thirdCallback,
                    fourthCallback,
                    fifthCallback,
                    sixthCallback,
                    firstAction,
                    secondAction,
                )
                // The header is always added first, even when all three sections are empty. It
                // gets a null key.
                LazyListBuilder.addItem(builder, null, ComposableLambda(-1163066350, header, true), 3)
                val topItems = state.topSectionItems
                val bottomItems = state.bottomSectionItems
                val middleItems = state.middleSectionItems
                // An empty section adds neither its header nor any rows. Sections are added top,
                // middle, bottom, whatever order the lists were read in above.
                if (!topItems.isEmpty()) {
                    LazyListBuilder.addItem(builder, null, CollectionItemComposables.topSectionHeader, 3)
                    val sectionItems = state.topSectionItems
                    val size = sectionItems.size
                    val contentType = ItemAccessor(sectionItems, 24)
                    val row = CollectionSourceRow(sectionItems, 3, rowCallback)
                    // Adds one row per entry with a null key. All three sections share the same
                    // lambda key and rowCallback, while the ItemAccessor wraps the same list that
                    // supplies the rows.
                    builder.items(size, null, contentType, ComposableLambda(802480018, row, true))
                }
                if (!middleItems.isEmpty()) {
                    LazyListBuilder.addItem(builder, null, CollectionItemComposables.middleSectionHeader, 3)
                    val size = middleItems.size
                    val contentType = ItemAccessor(middleItems, 25)
                    val row = CollectionSourceRow(middleItems, 4, rowCallback)
                    builder.items(size, null, contentType, ComposableLambda(802480018, row, true))
                }
                if (!bottomItems.isEmpty()) {
                    LazyListBuilder.addItem(builder, null, CollectionItemComposables.bottomSectionHeader, 3)
                    val size = bottomItems.size
                    val contentType = ItemAccessor(bottomItems, 23)
                    val row = CollectionSourceRow(bottomItems, 2, rowCallback)
                    builder.items(size, null, contentType, ComposableLambda(802480018, row, true))
                }
                return Unit
            }
            else -> {
                // The invoke argument is not used in this branch.
                val owner = stateOrOwner as LifecycleOwner
                val state = firstCallbackOrState as StateHolder
                val scope = secondCallbackOrScope as CoroutineScope
                val firstState = thirdCallbackOrState as StateHolder
                val secondState = fourthCallbackOrState as StateHolder
                val firstCell = fifthCallbackOrCell as StateCell
                val secondCell = sixthCallbackOrCell as StateCell
                val listState = rowCallbackOrListState as LazyListState
                val thirdCell = firstActionOrCell as StateCell
                val fourthCell = secondActionOrCell as StateCell
                val observer = ResumeLifecycleObserver(
                    state,
                    flag,
                    scope,
                    firstState,
                    secondState,
                    firstCell,
                    secondCell,
                    listState,
                    thirdCell,
                    fourthCell,
                )
                // Each invoke adds a new observer. Calling it twice without using the returned
                // remover leaves two observers registered.
                owner.lifecycle.addObserver(observer)
                // The remover holds the same owner and observer, so the caller can pair it with
                // this registration.
                return ListenerRemover(owner, observer, 19)
            }
        }
    }
}
