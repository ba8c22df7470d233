/*
 * Toggles one player or subtitle setting per call. The variant chooses which boolean is read from
 * the SubtitleStyleSettings snapshot given at construction, and its negation is written through
 * the PlayerSettingsViewModel passed to invoke. Because the new value comes from that snapshot
 * rather than from the store, repeated calls on one instance write the same value. Variants 0 and
 * the fallback call store setters directly, and 3 goes through setBoolOption. Variants 1, 2, 4 and
 * 5 hand a SetBooleanSettingLambda and the store's dispatcher to ob.a_2.m.
 */
package app.settings

import com.sysalin.tv.data.local.SubtitleStyleSettings
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.SetBooleanSettingLambda

// Each variant flips one boolean setting and stores the new value.
class FlagSyncSuspendLambda(
    val preferences: SubtitleStyleSettings,
    val variant: Int,
) {
    suspend operator fun invoke(scope: PlayerSettingsViewModel) {
        when (variant) {
            0 -> {
                val outline = preferences.outlineEnabled
                scope.playerSettingsStore.setOutlineEnabled(!outline)
            }
            1 -> {
                val hdr = preferences.hdrStyleEnabled
                val currentValue = !hdr
                val dataStore = scope.playerSettingsStore
                // Despite its name, currentValue holds the negated flag. The integer given to
                // SetBooleanSettingLambda differs per variant (7 here, then 6, 9 and 10), with
                // null always in third place.
                ob.a_2.m(
                    PlayerSettingsDataStore.getDispatcher(dataStore),
                    SetBooleanSettingLambda(dataStore, currentValue, null, 7)
                )
            }
            2 -> {
                val dim = preferences.hdrDimPlayerControls
                val currentValue = !dim
                val dataStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.getDispatcher(dataStore),
                    SetBooleanSettingLambda(dataStore, currentValue, null, 6)
                )
            }
            3 -> {
                val forced = preferences.useForcedSubtitles
                val currentValue = !forced
                scope.setBoolOption(currentValue)
            }
            4 -> {
                val only = preferences.showOnlyPreferredLanguages
                val currentValue = !only
                val dataStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.getDispatcher(dataStore),
                    SetBooleanSettingLambda(dataStore, currentValue, null, 9)
                )
            }
            5 -> {
                val strip = preferences.stripSdh
                val currentValue = !strip
                val dataStore = scope.playerSettingsStore
                ob.a_2.m(
                    PlayerSettingsDataStore.getDispatcher(dataStore),
                    SetBooleanSettingLambda(dataStore, currentValue, null, 10)
                )
            }
            else -> {
                // Any variant outside 0 to 5, negatives included, falls through to toggling bold.
                val bold = preferences.bold
                val currentValue = !bold
                scope.playerSettingsStore.setBold(currentValue)
            }
        }
    }
}
