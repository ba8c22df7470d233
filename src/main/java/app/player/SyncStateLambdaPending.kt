// Only a frame for members of app.player.SyncStateLambda (SyncStateLambda.kt) moved aside unchanged: the constructor
// over two VisibilityStates and kinds 1 (VisibilityState), 2, 3 and 5 (LocalSettingsStore.toggleKey,
// PlayerPreferencesStore, SyncPreferencesStore: in no file of the build or not under those names; their callers,
// party/PartySyncLambda, are out); the class, function and when lines around them are only a frame.
package app.player

import androidx.datastore.preferences.core.MutablePreferences
import app.ui.VisibilityState
import com.sysalin.tv.data.local.LocalSettingsStore
import com.sysalin.tv.data.local.PlayerPreferencesStore
import com.sysalin.tv.data.local.SyncPreferencesStore

internal class SyncStateLambdaPending(val kind: Int, val target: Any?, val enabled: Boolean, var receiver: Any?) {
    constructor(first: VisibilityState, enabled: Boolean, second: VisibilityState) : this(1, second, enabled, first)

    suspend fun invoke(arg: Any?) {
        when (kind) {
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
            5 -> {
                val prefs = arg as MutablePreferences
                prefs[(target as SyncPreferencesStore).toggleKey] = enabled
            }
        }
    }
}
