package slideshow

import com.sysalin.tv.domain.model.AmbientModeSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The ambient screensaver's idle clock. Every user input restarts it; once the profile's ambient
 * settings allow it and timeoutMinutes pass without input, [active] turns true until the next input.
 */
class SlideshowCallback(private val scope: CoroutineScope, settingsFlow: Flow<Any?>) {

    /** The screensaver is due. */
    val active = MutableStateFlow(false)

    private var settings: AmbientModeSettings? = null
    private var timer: Job? = null

    init {
        scope.launch {
            settingsFlow.collect {
                settings = it as AmbientModeSettings
                restart()
            }
        }
    }

    /** A key, touch or motion event reached the window. */
    fun onUserInteraction() {
        active.value = false
        restart()
    }

    private fun restart() {
        timer?.cancel()
        val current = settings ?: return
        if (!current.enabled) return
        timer = scope.launch {
            delay(current.timeoutMinutes * 60_000L)
            active.value = true
        }
    }
}
