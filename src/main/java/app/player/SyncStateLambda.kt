package app.player

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.preferences.core.MutablePreferences
import app.ui.VisibilityState
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.data.local.PlayerPreferencesStore
import com.sysalin.tv.data.local.ProfileSettingsStore
import com.sysalin.tv.data.local.SyncPreferencesStore

// Several small suspend blocks sharing one class; `kind` selects which one runs.
class SyncStateLambda private constructor(
    val kind: Int,
    val target: Any?,
    val enabled: Boolean,
    var receiver: Any?
) : suspend (Any?) -> Unit {

    constructor(target: Any?, enabled: Boolean, kind: Int) : this(kind, target, enabled, null)

    constructor(first: VisibilityState, enabled: Boolean, second: VisibilityState) : this(1, second, enabled, first)

    constructor(enabled: Boolean, receiver: Any?, target: Any?, kind: Int) : this(kind, target, enabled, receiver)

    override suspend fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val state = receiver as FloatState
                if (enabled) {
                    if (state.floatValue > 0.0f) {
                        @Suppress("UNCHECKED_CAST")
                        val callback = (target as State<*>).value as (Float) -> Unit
                        callback(state.floatValue)
                    }
                }
            }
            1 -> {
                val first = receiver as VisibilityState
                first.isVisible.value = !enabled
                val second = target as VisibilityState
                second.isVisible.value = !enabled
            }
            2 -> {
                val prefs = arg as MutablePreferences
                prefs[(target as LocalSettingsStore).toggleKey] = enabled
            }
            3 -> {
                val prefs = arg as MutablePreferences
                prefs[(target as PlayerPreferencesStore).toggleKey] = enabled
            }
            4 -> {
                val prefs = arg as MutablePreferences
                prefs[(target as ProfileSettingsStore).toggleKey] = enabled
            }
            5 -> {
                val prefs = arg as MutablePreferences
                prefs[(target as SyncPreferencesStore).toggleKey] = enabled
            }
            else -> {
                if (enabled) {
                    (receiver as FocusRequester).requestFocus()
                } else {
                    (target as FocusRequester).requestFocus()
                }
            }
        }
    }
}
