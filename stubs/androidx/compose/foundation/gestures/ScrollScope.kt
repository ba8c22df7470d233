// Stand-in for androidx.compose.foundation.gestures.ScrollScope: scrolls by a pixel delta inside a scroll block.
package androidx.compose.foundation.gestures

fun interface ScrollScope {
    fun scrollBy(pixels: Float): Float
}
