/*
 * Function object that registers a list's items with a lazy-list builder in a single call. It
 * gives the item count, a key lambda and a content-type lambda built over the same list, plus the
 * wrapped EpisodeTabInvoker that renders each entry. All other constructor state, including the
 * three MutableState flags, the focus requesters and the callbacks, is handed on unchanged;
 * nothing is read or changed here.
 */
package app.ui.detail

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.net.tls.SwitchFunction
import app.list.items.i_2
import h3.s0_2
import q1.t_2
import ui.shapes.ScaleSpec
import ui.shapes.ScrollCallback

class LazyRowItems(
    private val items: List<Any?>,
    private val columns: Int,
    private val enabled: Boolean,
    private val first: FocusRequester,
    private val selectable: Boolean,
    private val second: FocusRequester,
    private val third: FocusRequester,
    private val onSelect: (Any?) -> Any?,
    private val focusState: RoundedCornerShape,
    private val onClick: (Any?) -> Any?,
    private val tapScroll: ScaleSpec,
    private val scroll: ScrollCallback,
    private val options: Map<Any?, Any?>,
    private val flagA: MutableState,
    private val flagB: MutableState,
    private val flagC: MutableState,
    private val timeout: Long,
    private val navHandle: s0_2
): (i_2) -> Unit {
    override fun invoke(builder: i_2) {
        // The same items list goes to EpisodeTabInvoker twice, once after columns and enabled and
        // again before the first focus requester, so both slots always see the same list.
        builder.q(
            items.size,
            ItemTypeResolver(items, 9, SwitchFunction(19)),
            ItemTypeResolver(items, 10),
            t_2(
                802480018,
                EpisodeTabInvoker(
                    items,
                    columns,
                    enabled,
                    items,
                    first,
                    selectable,
                    second,
                    third,
                    onSelect,
                    focusState,
                    onClick,
                    tapScroll,
                    scroll,
                    options,
                    flagA,
                    flagB,
                    flagC,
                    timeout,
                    navHandle
                ),
                true
            )
        )
    }
}
