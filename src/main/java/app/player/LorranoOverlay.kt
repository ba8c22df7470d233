package app.player

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LorranoRenderMode

/**
 * Binds [view] to [player] for the Lorrano (ASS) subtitle overlay. The bound player is kept on the
 * view under R.id.lorrano_overlay_bound_player, so each view is bound once per player. While
 * Lorrano draws the subtitles (supported, FULL mode) the view's own subtitle view is hidden.
 */
fun bindLorranoOverlay(view: PlayerView, player: ExoPlayer, lorranoSupported: Boolean, mode: LorranoRenderMode) {
    if (view.getTag(R.id.lorrano_overlay_bound_player) !== player) {
        view.setTag(R.id.lorrano_overlay_bound_player, player)
    }
    val lorranoDraws = lorranoSupported && mode == LorranoRenderMode.FULL
    view.subtitleView?.visibility = if (lorranoDraws) View.GONE else View.VISIBLE
}
