// Stand-in for androidx.compose.foundation.lazy.grid.LazyGridScope and LazyGridItemScope: collects a grid's items.
package androidx.compose.foundation.lazy.grid

import androidx.compose.runtime.Composable

interface LazyGridItemScope

object LazyGridItemScopeInstance : LazyGridItemScope

open class LazyGridScope {
    class Item(val key: Any?, val content: @Composable LazyGridItemScope.() -> Unit)

    val items = ArrayList<Item>()

    /**
     * span and contentType are dropped; only the key and content are stored.
     */
    fun item(key: Any? = null, span: Any? = null, contentType: Any? = null, content: @Composable LazyGridItemScope.() -> Unit) {
        items.add(Item(key, content))
    }

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        span: Any? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable LazyGridItemScope.(index: Int) -> Unit,
    ) {
        for (i in 0 until count) items.add(Item(key?.invoke(i)) { itemContent(i) })
    }
}

/**
 * span and contentType are not passed on to items.
 */
fun <T> LazyGridScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    span: Any? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: @Composable LazyGridItemScope.(item: T) -> Unit,
) = items(items.size, if (key != null) { i: Int -> key(items[i]) } else null) { itemContent(items[it]) }

fun <T> LazyGridScope.itemsIndexed(
    items: List<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    span: Any? = null,
    contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
    itemContent: @Composable LazyGridItemScope.(index: Int, item: T) -> Unit,
) = items(items.size, if (key != null) { i: Int -> key(i, items[i]) } else null) { itemContent(it, items[it]) }
