/*
 * Passes mpv events, track-list changes and log lines to a PlayerViewModel only while active is
 * true and sessionId equals the controller's currentSessionId, so an observer from an earlier
 * session stays silent. Events and log lines are launched on controller.scope, while a track-list
 * change calls availabilityChecker.refresh() synchronously. The typed property callbacks ignore
 * their values.
 */
package app.player

import `is`.xyz.mpv.MPV
import `is`.xyz.mpv.MPVNode
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

internal class MpvEventObserver(
    val controller: PlayerViewModel,
    val sessionId: Long,
) : MPV.EventObserver, MPV.LogObserver {
    /**
     * Checked first by each forwarding callback, so clearing it stops forwarding.
     */
    val active = AtomicBoolean(true)

    override fun event(eventId: Int, data: MPVNode) {
        if (!active.get() || !isCurrentSession()) return
        controller.scope.launch {
            controller.onMpvEvent(eventId, data)
        }
    }

    override fun eventProperty(property: String) {
        if (property != "track-list" || !active.get() || !isCurrentSession()) return
        controller.availabilityChecker.refresh()
    }

    override fun logMessage(prefix: String, level: Int, text: String) {
        if (!active.get() || !isCurrentSession()) return
        controller.scope.launch {
            controller.mpvLogCallback(prefix, level, text)
        }
    }

    override fun eventProperty(property: String, value: Double) {
    }

    override fun eventProperty(property: String, value: Long) {
    }

    override fun eventProperty(property: String, value: MPVNode) {
    }

    override fun eventProperty(property: String, value: String) {
    }

    override fun eventProperty(property: String, value: Boolean) {
    }

    private fun isCurrentSession(): Boolean = sessionId == controller.currentSessionId
}
