package app.subtitle

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Automatic subtitle sync settings, kept in the "sysalin_tv_autosync" preferences. The tolerance is
 * the largest offset (ms) that is left unapplied when a sync keeps the loaded subtitle; 0 turns that
 * off (AutoSyncSubtitleJob).
 */
object SubtitleSyncConfig {
    private const val PREFS = "sysalin_tv_autosync"
    private const val KEY_TOLERANCE_MS = "automatic_subtitle_sync_tolerance_ms"

    /** The tolerances the settings offer (a guess: no file lists them). */
    val toleranceOptionsMs: List<Int> = listOf(0, 100, 250, 500, 1000)

    val toleranceMs = MutableStateFlow(0)

    @Volatile
    private var loaded = false

    /** Reads the stored tolerance once; later calls keep the value in memory. */
    fun ensureLoaded(context: Context) {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            toleranceMs.value = prefs.getInt(KEY_TOLERANCE_MS, toleranceMs.value)
            loaded = true
        }
    }
}
