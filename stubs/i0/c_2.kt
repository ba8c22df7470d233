// Stand-in for i0.c_2, the minified androidx.compose.foundation.relocation.BringIntoViewRequester; the real-named
// requester extends it. b is bringIntoView with its default (whole-item) rect.
package i0

import androidx.compose.ui.geometry.Rect

abstract class c_2 {
    abstract suspend fun bringIntoView(rect: Rect? = null)

    companion object {
        @JvmStatic
        suspend fun b(requester: c_2) = requester.bringIntoView()
    }
}
