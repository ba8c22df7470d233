// Stand-in for androidx.media3.ui.SubtitleView (media3-ui, Android-only): the PlayerView child that shows cues; draws none.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class SubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The share of the view's height kept free below the cues. */
    var bottomPaddingFraction: Float = 0f
        @JvmName("setBottomPaddingFraction") set
}
