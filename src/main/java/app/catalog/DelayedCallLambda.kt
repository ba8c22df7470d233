/*
 * Three suspend function objects taking a CoroutineScope, so each can be passed where such a
 * lambda is expected; each one, when invoked, passes an index and 0 to a member of its
 * LazyListState.
 */
package app.catalog

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class DelayedCallLambda(
    private val listState: LazyListState,
    private val categoryCount: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Four categories give index 3, while zero categories give -1, which is clamped to 0.
        val lastIndex = (categoryCount - 1).coerceAtLeast(0)
        listState.f(lastIndex, 0)
    }
}

class ScrollToItemLambda(
    private val listState: LazyListState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.f(index, 0)
    }
}

class ScrollToTopLambda(
    private val listState: LazyListState,
    private val itemCount: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no items, the call is skipped entirely.
        if (itemCount > 0) {
            listState.j(0, 0)
        }
    }
}
