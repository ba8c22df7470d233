// Stand-in for androidx.media3.ui.SubtitleView (media3-ui, Android-only): the PlayerView child that shows cues; draws none.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class SubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
