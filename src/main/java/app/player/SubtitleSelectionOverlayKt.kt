package app.player

import androidx.compose.runtime.MutableState

/** The subtitle selection overlay's state setters that its focus handlers call (SubtitleFocusAction). */
object SubtitleSelectionOverlayKt {
    /** Sets a remembered flag of the overlay (the style rail's, as SubtitleFocusAction moves the focus there). */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
