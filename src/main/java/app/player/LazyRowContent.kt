/*
 * Fills a lazy list with one row per item, and each row is drawn by a SelectableRowLambda wrapped
 * as a composable item lambda. The selection state, labels and callbacks are passed unchanged to
 * every row.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal class LazyRowContent(
    private val items: List<Any?>,
    private val selectedKey: String,
    private val isSelected: Boolean,
    private val selectedIndex: Int,
    private val onDismiss: () -> Unit,
    private val labels: Map<String, String>,
    private val onSelect: (Any?) -> Unit,
    private val onFocus: (Any?) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items have no stable key; each row is rendered by a prebuilt composable lambda.
        lazyListScope.items(
            items.size,
            null,
            { index -> items[index] },
            composableLambdaInstance(
                802480018,
                true,
                SelectableRowLambda(items, selectedKey, isSelected, selectedIndex, items, onDismiss, labels, onSelect, onFocus),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
