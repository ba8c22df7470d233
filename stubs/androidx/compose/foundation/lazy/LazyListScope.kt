// Stand-in for androidx.compose.foundation.lazy.LazyListScope: collects the items of a lazy list, each with its key.
package androidx.compose.foundation.lazy

import androidx.compose.runtime.Composable

open class LazyListScope : f0.i_2 {
    class Item(val key: Any?, val contentType: Any?, val content: @Composable LazyItemScope.() -> Unit)

    val collectedItems = ArrayList<Item>()

    fun item(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit) {
        collectedItems.add(Item(key, contentType, content))
    }

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    ) {
        for (i in 0 until count) collectedItems.add(Item(key?.invoke(i), contentType(i)) { itemContent(i) })
    }

    /**
     * Added as a plain item; the real header stays pinned while its section scrolls.
     */
    fun stickyHeader(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit) =
        item(key, contentType, content)
}
