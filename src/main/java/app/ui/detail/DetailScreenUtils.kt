package app.ui.detail

import androidx.compose.ui.focus.FocusRequester


/**
 * The detail screen's helpers that its key predicates and focus waiters call under this name.
 */
object DetailScreenUtils {

    /** DPAD_CENTER, ENTER and NUMPAD_ENTER select. */
    fun isSelectKey(keyCode: Int): Boolean = app.home.SelectKeyPredicate(keyCode)

    /** Asks [requester] for focus; [defaults] is the lowered call's default-argument mask. */
    fun requestFocus(defaults: Int, requester: FocusRequester) {
        requester.requestFocus()
    }

    /** The episode card ([app.ui.detail.EpisodeCard]), as the episode list's item content calls it. */
    @androidx.compose.runtime.Composable
    fun EpisodeCard(
        video: com.sysalin.tv.domain.model.Video, progress: com.sysalin.tv.domain.model.WatchProgress?, runtimePercent: Double?,
        isWatched: Boolean, isFirst: Boolean, isLast: Boolean, layout: EpisodeCardMetrics, onClick: () -> Unit, focused: () -> Unit,
        sideA: FocusRequester, sideB: FocusRequester, anchor: FocusRequester, reserveSpaceWhenNotSelected: Boolean, onFocused: () -> Unit, onFocusedWithImage: (() -> Unit)?,
    ) = app.ui.detail.EpisodeCard(video, progress, runtimePercent, isWatched, isFirst, isLast, layout, onClick, focused, sideA, sideB, anchor,
        reserveSpaceWhenNotSelected, onFocused, onFocusedWithImage)
}
