// Members of app.settings.ListLambda (ListLambda.kt) moved aside unchanged: kinds 0 and 1 need classes that are not in
// the build (see leftout.txt); the class lines around them are only a frame.
package app.settings

import app.dispatch.LambdaDispatcher
import app.list.items.LazyListBuilder
import app.player.IndexedInvoker
import app.player.ItemTypeProvider
import focus.FocusRequester
import lambdas.ComposableLambda
import snapshots.FilterSet

class ListLambda {

    /**
     * Takes the arguments in the caller's order and hands them to the primary constructor with
     * kind first and index ahead of extra.
     */
    constructor(
        items: List<*>?,
        extra: Any?,
        index: Int,
        lookup: FocusRequester?,
        callback: Any?,
        kind: Int,
    ) : this(kind, items, index, extra, lookup, callback)

    /**
     * Adds one lazy-list entry per element of items to the LazyListBuilder it receives, then
     * returns Unit. The kind decides how extra and callback are cast.
     */
    override fun invoke(v: Any): Any {
        when (kind) {
            0 -> {
                val items = items as List<Any?>
                val focusRequester = lookup as FocusRequester?
                val callback = callback as Function1<*, *>?
                val lazyListBuilder = v as LazyListBuilder
                // size is the entry count, so an empty list adds no entries.
                val size = items.size
                val currentTaskIndexProvider = IndexedInvoker(LambdaDispatcher(24), items, 27)
                val folderDetailTabIndexProvider = ItemTypeProvider(items, 26)
                // The item body is AddHistoryContinuation kind 1, given the same list, extra,
                // index, focus requester and callback and wrapped in a ComposableLambda. The
                // builder gets it along with the two per-index providers built over the same list.
                val composableLambda = AddHistoryContinuation(items, extra, index, focusRequester, callback, 1)
                val composableLambda2 = ComposableLambda(2039820996, composableLambda, true)
                lazyListBuilder.addItems(size, currentTaskIndexProvider, folderDetailTabIndexProvider, composableLambda2)
                return Unit
            }
            1 -> {
                // In this kind, items must be an ArrayList, extra a FilterSet and callback an Int
                // item index. All of them go on to AddHistoryContinuation kind 0, the mirror of
                // kind 0 above.
                val items = items as java.util.ArrayList<*>
                val it = extra as FilterSet?
                val focusRequester = lookup as FocusRequester?
                val itemIndex = callback as Int?
                val lazyListBuilder = v as LazyListBuilder
                val size = items.size
                val currentTaskIndexProvider = IndexedInvoker(LambdaDispatcher(25), items, 26)
                val folderDetailTabIndexProvider = ListIndexAction(items, 1)
                val composableLambda = AddHistoryContinuation(items, it, index, focusRequester, itemIndex, 0)
                val composableLambda2 = ComposableLambda(2039820996, composableLambda, true)
                lazyListBuilder.addItems(size, currentTaskIndexProvider, folderDetailTabIndexProvider, composableLambda2)
                return Unit
            }
        }
    }
}
