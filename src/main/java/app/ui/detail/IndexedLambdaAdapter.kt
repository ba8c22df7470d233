/*
 * Turns an index into a call on one element of a list, with kind fixing how callback and items are
 * cast. ContinueWatchingRowContent uses kind 8.
 */
package app.ui.detail

import app.dispatch.ScreenLambda
import app.library2.ItemKeyMapper
import app.library2.LibraryEditorState
import app.net.tls.SwitchFunction
import app.player.ComposeContentLambda3
import app.ui.collections.CollectionsEditorLambda

/**
 * Applies [callback] to the item of [items] at the given index; [kind] selects the callback's type.
 * Kind 17 instead receives a semantics receiver and marks the privacy option as selected.
 */
class IndexedLambdaAdapter(
    val callback: Any?,
    val items: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Every kind except 17 casts arg to Number and truncates it with toInt, so 2.9 reads element
     * 2. An index outside the list throws IndexOutOfBoundsException. A wrong arg or callback type
     * throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        // Kinds 0, 1, 3, 4 and 6 are identical: the SwitchFunction gets only the element.
        when (this.kind) {
            0 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as SwitchFunction).invoke(item)
            }
            1 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as SwitchFunction).invoke(item)
            }
            2 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                // Only this kind calls ComposeContentLambda3, and it receives the index as well as
                // the element.
                return (this.callback as ComposeContentLambda3).invoke(index, item)
            }
            3 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as SwitchFunction).invoke(item)
            }
            4 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as SwitchFunction).invoke(item)
            }
            5 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                (this.callback as SwitchFunction).invoke(item)
                return "episode_card"
            }
            6 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as SwitchFunction).invoke(item)
            }
            7 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                // Kinds 7, 8, 9 and 16 all call CollectionsEditorLambda with (index, item).
                return (this.callback as CollectionsEditorLambda).invoke(index, item)
            }
            8 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as CollectionsEditorLambda).invoke(index, item)
            }
            9 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as CollectionsEditorLambda).invoke(index, item)
            }
            10 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                // Kinds 10 to 14, 18 and 19 call MetaMappingLambda with the element only.
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            11 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            12 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            13 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            14 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            15 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                // Kind 15 is the only one that calls ScreenLambda, with the index and the element.
                return (this.callback as ScreenLambda).invoke(index, item)
            }
            16 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as CollectionsEditorLambda).invoke(index, item)
            }
            17 -> {
                // Here arg is not an index, and callback is compared rather than called. items
                // must be a LibraryEditorState.
                val scope = arg as e3.d0_2
                e3.b0_2.g(scope, 3)
                // The comparison uses equals, so a null callback matches a null privacy.
                e3.b0_2.h(scope, this.callback == (this.items as LibraryEditorState).privacy)
                return Unit
            }
            18 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            19 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as MetaMappingLambda).invoke(item)
            }
            20 -> {
                val index = (arg as Number).toInt()
                // The cast is to ArrayList, so any other List implementation passed with kind 20
                // throws ClassCastException.
                val item = (this.items as ArrayList<*>)[index]
                return (this.callback as ItemKeyMapper).invoke(item)
            }
            21 -> {
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as ItemKeyMapper).invoke(item)
            }
            else -> {
                // Every kind not listed above, kind 21 included, calls ItemKeyMapper with the
                // element.
                val index = (arg as Number).toInt()
                val item = (this.items as List<*>)[index]
                return (this.callback as ItemKeyMapper).invoke(item)
            }
        }
    }
}
