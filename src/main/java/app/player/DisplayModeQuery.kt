/*
 * Reports the current mode of the display showing the activity's window, returning null as soon as
 * the window, its decor view or that display is missing.
 */
package app.player

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

class DisplayModeQuery(
    private val caseIndex: Int,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val window = activity.window ?: return null
        val decorView = window.decorView ?: return null
        val display = decorView.display ?: return null
        // Cases 0 and 1 yield the current mode id, any other case the mode itself
        return when (caseIndex) {
            0, 1 -> {
                val mode = display.mode ?: return null
                mode.modeId
            }
            else -> display.mode
        }
    }
}
