// Stand-in for androidx.media3.ui.AspectRatioFrameLayout (media3-ui, Android-only; not on Maven Central): the frame
// whose resize modes PlayerView takes; here only the two modes the code names.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class AspectRatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        const val RESIZE_MODE_FIT = 0
        const val RESIZE_MODE_ZOOM = 4
    }
}
