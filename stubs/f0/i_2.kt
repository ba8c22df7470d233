// Stand-in for f0.i_2, the minified name of androidx.compose.foundation.lazy.LazyListScope (its item(key, contentType, content) and items(count, key, contentType, content) in lowered form); the real-named scope implements it.
package f0

interface i_2 {
    /**
     * LazyListScope.items(count, key, contentType) in lowered form: [content] takes the item scope, the index, the
     * composer and its changed bits.
     */
    @Suppress("UNCHECKED_CAST")
    fun q(count: Int, key: Any?, contentType: Any?, content: q1.t_2) =
        (this as androidx.compose.foundation.lazy.LazyListScope).items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?) { index ->
            content.invoke(this, index, androidx.compose.runtime.currentComposer, 0)
        }

    /** [q] under the name app.ui.collections.CollectionsListBuilder calls it by (the scope's R8 class, LazyListBuilder). */
    fun addItems(count: Int, key: Any?, contentType: Any?, content: q1.t_2) = q(count, key, contentType, content)

    companion object {
        /** LazyListScope.item with defaults: [mask] bit 2 leaves the content type at its default (null). */
        @JvmStatic
        fun p(scope: i_2, key: Any?, content: q1.t_2, mask: Int) {
            (scope as androidx.compose.foundation.lazy.LazyListScope).item(key) {
                content.invoke(this, androidx.compose.runtime.currentComposer, 0)
            }
        }

        /** [p] under the name app.ui.collections.CollectionsListBuilder calls it by. */
        @JvmStatic
        fun addItem(scope: i_2, key: Any?, content: q1.t_2, mask: Int) = p(scope, key, content, mask)
    }
}
