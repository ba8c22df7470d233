package app.player

import com.sysalin.tv.data.local.LocalSettingsBooleanWriter
import kotlinx.coroutines.CoroutineScope

class FlagUpdateAction(
    private val source: PlayerViewModel,
    private val enabled: Boolean,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    // Both variants edit the device settings store; they differ only in the write variant.
    override suspend fun invoke(scope: CoroutineScope) {
        // Only variant 0 passes 4 to LocalSettingsBooleanWriter. Every other variant value, including
        // unexpected ones, takes the else branch and passes 0.
        when (variant) {
            0 -> {
                val store = source.localSettingsStore
                ob.a_2.m(store.dataStore, LocalSettingsBooleanWriter(store, enabled, 4))
            }
            else -> {
                val store = source.localSettingsStore
                ob.a_2.m(store.dataStore, LocalSettingsBooleanWriter(store, enabled, 0))
            }
        }
    }
}
