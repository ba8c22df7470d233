/*
 * Applies subtitle style settings and a bottom lift to one of two view types inside a coroutine.
 * Each public constructor fixes kind to match its view type, so the cast in invoke agrees with the
 * view passed.
 */
package app.player

import android.view.View
import androidx.media3.ui.PlayerView
import com.sysalin.tv.data.local.SubtitleStyleSettings
import kotlinx.coroutines.CoroutineScope

class SubtitleLiftCoroutine private constructor(
    val kind: Int,
    val view: View,
    val options: SubtitleStyleSettings,
    val bottomInsetPx: Float,
) : suspend (CoroutineScope) -> Any? {

    constructor(view: PlayerView, options: SubtitleStyleSettings, bottomInsetPx: Float) :
        this(0, view, options, bottomInsetPx)

    constructor(view: SubtitleOverlayView, bottomInsetPx: Float, options: SubtitleStyleSettings) :
        this(1, view, options, bottomInsetPx)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            // The player-view path passes the inset but sets applyPosition to false.
            applySubtitleStyle(
                subtitleView = view as PlayerView,
                prefs = options,
                bottomInsetPx = bottomInsetPx,
                applyPosition = false,
            )
            Unit
        }
        else -> with(view as SubtitleOverlayView) {
            // The lift is the inset as a fraction of the view height, for example 108 px over 1080
            // px gives 0.1. A non-positive inset or a zero height gives 0.0, which also avoids
            // dividing by zero.
            setSubtitleLiftFraction(
                if (bottomInsetPx > 0f && height > 0) {
                    (bottomInsetPx / height).toDouble()
                } else 0.0,
            )
            // Options are applied after the lift fraction is set.
            applyOptions(options)
            Unit
        }
    }
}
