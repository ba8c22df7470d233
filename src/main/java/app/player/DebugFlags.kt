package app.player

import android.app.ActivityManager
import android.content.Context
import app.settings.DeviceMemory

/** The player's device-dependent limits, as the settings writers ask for them. */
object DebugFlags {
    /**
     * The buffer size (MB) recommended for this device while P2P streams play: half of the memory
     * budget, the other half left to the torrent engine, in steps of 25 MB; 25 on a low-RAM device.
     */
    fun recommendedBufferCap(context: Context): Int {
        val lowRam = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        return if (lowRam) 25 else (DeviceMemory.current().budgetMb / 2 / 25 * 25).coerceIn(25, 4096)
    }
}
