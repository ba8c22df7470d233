// Stand-in for androidx.media3.ui.PlayerView (media3-ui, Android-only; not on Maven Central): a frame that holds its
// player, resize mode and subtitle view; it draws no video.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer

open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var player: ExoPlayer? = null
    var resizeMode: Int = 0
    val subtitleView: SubtitleView? = SubtitleView(context).also { addView(it) }
}
