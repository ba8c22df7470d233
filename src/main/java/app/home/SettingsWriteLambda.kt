package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.preferences.PreferencesEditor
import com.sysalin.tv.data.local.TraktSettingsDataStore

// Modes 0 and 1 request focus when enabled and the state is not yet set;
// any other mode writes the value, the current time and the flag to the preferences.
internal class SettingsWriteLambda(
    private val mode: Int,
    private val holder: Any,
    private val value: Any,
    private val enabled: Boolean,
) {
    suspend fun run(receiver: Any) {
        when (mode) {
            0, 1 -> {
                if (enabled) {
                    val b3 = holder as MutableState<Boolean>
                    if (!b3.value) {
                        val a1 = value as FocusRequester
                        // A failed focus request is ignored instead of aborting the coroutine.
                        runCatching { a1.requestFocus() }
                    }
                }
            }
            else -> {
                // For this mode the receiver, holder and value must be these types, or the casts
                // throw ClassCastException.
                val editor = receiver as PreferencesEditor
                val keys = holder as TraktSettingsDataStore
                val text = value as String
                editor.set(keys.valueKey, text)
                // Epoch milliseconds, written after the value.
                editor.set(keys.updatedAtKey, System.currentTimeMillis())
                editor.set(keys.flagKey, enabled)
            }
        }
    }
}
