// Only a frame for kinds of app.di.SelectionCallback (SelectionCallback.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.di

import androidx.compose.foundation.lazy.LazyListScope
import app.library2.LibraryOption
import app.library2.SortOption
import app.settings.ItemAccessor
import app.ui.collections.PairListItemLambda

internal fun SelectionCallback.invokePending(p1: Any?) {
        when (kind) {
            1 -> {
                p1 as LazyListScope
                p1.items(
                    count = items.size,
                    key = null,
                    contentType = ItemAccessor(items, 18),
                    itemContent = PairListItemLambda(items, 0, callback),
                )
            }
            else -> {
                val option = p1 as LibraryOption
                items.firstOrNull { (it as SortOption).key == option.value }?.let(callback)
            }
        }
}
