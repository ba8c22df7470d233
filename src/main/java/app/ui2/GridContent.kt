/*
 * Fills a grid scope with one call to scope.q. That call gets the list size, two adapters built
 * over list, and an AvatarPickerContent wrapped in q1.t_2. The content receives the whole list,
 * the selected key and index, the item map, the focus requester and both callbacks.
 */
package app.ui2

import androidx.compose.ui.focus.FocusRequester
import app.player.AvatarPickerContent
import app.settings.DispatchLambda2
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor

class GridContent(
    private val list: List<*>,
    private val selectedKey: String,
    private val itemMap: Map<*, *>,
    private val selectedIndex: Int,
    private val focusRequester: FocusRequester,
    private val onItemAction: Function1<*, *>,
    private val onItemEvent: Function1<*, *>,
) : (g0.i_2) -> Unit {
    override fun invoke(
        scope: g0.i_2,
    ) {
        val gridKey = DispatchLambda2(29)
        val size = list.size
        val gridChar = IndexedLambdaAdapter(gridKey, list, 9)
        val mapFn = ItemAccessor(list, 4)
        val itemContent = AvatarPickerContent(
            list,
            selectedKey,
            itemMap,
            selectedIndex,
            focusRequester,
            onItemAction,
            onItemEvent,
        )
        // Size is read from list when invoke runs, so an empty list passes 0. The third argument
        // is always null.
        scope.q(size, gridChar, null, mapFn, q1.t_2(-1942245546, itemContent, true))
    }
}
