/*
 * Keeps the view's screen awake while the player plays or loads, writing keepScreenOn only when it
 * differs from the wanted value.
 */
package app.player

import android.view.View

internal class KeepScreenOnTask(
    private val view: View,
    private val playerIsPlaying: Boolean,
    private val isLoading: Boolean
) {
    fun run() {
        val shouldKeepScreenOn = playerIsPlaying || isLoading
        if (view.keepScreenOn != shouldKeepScreenOn) {
            view.keepScreenOn = shouldKeepScreenOn
        }
    }
}
