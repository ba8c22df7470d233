package playback

import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the device awake while a player is open: acquire() when the player is built, release()
 * once when it goes. The device stays awake while any lock is held.
 */
class PlaybackWakeLock private constructor() {
    var held = true
        private set

    fun release() {
        if (held) {
            held = false
            HELD.decrementAndGet()
        }
    }

    companion object {
        private val HELD = AtomicInteger(0)

        fun acquire(): PlaybackWakeLock {
            HELD.incrementAndGet()
            return PlaybackWakeLock()
        }

        /** Whether a player holds the device awake. */
        val isHeld: Boolean get() = HELD.get() > 0
    }
}
