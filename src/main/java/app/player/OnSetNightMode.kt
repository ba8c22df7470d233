/*
 * A PersistEvent carrying one night-mode setting; two events are equal, and hash alike, exactly
 * when their modes are equal.
 */
package app.player

import com.sysalin.tv.data.local.AudioNightMode

class OnSetNightMode(val mode: AudioNightMode) : PersistEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnSetNightMode) return false
        if (mode != other.mode) return false
        return true
    }
    override fun hashCode(): Int = mode.hashCode()
    override fun toString(): String = "OnSetNightMode(mode=$mode)"
}
