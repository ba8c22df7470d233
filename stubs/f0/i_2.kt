// Stand-in for f0.i_2, the minified name of androidx.compose.foundation.lazy.LazyListScope (its item(key, contentType, content) in lowered form); the real-named scope implements it.
package f0

interface i_2 {
    companion object {
        /** LazyListScope.item with defaults: [mask] bit 2 leaves the content type at its default (null). */
        @JvmStatic
        fun p(scope: i_2, key: Any?, content: q1.t_2, mask: Int) {
            (scope as androidx.compose.foundation.lazy.LazyListScope).item(key) {
                content.invoke(this, androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
}
