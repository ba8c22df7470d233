// Only a frame for kinds 4, 5, 11, 15, 16 and the last branch of app.settings.SyncCoroutineAction (SyncCoroutineAction.kt)
// moved aside unchanged: they need the float writer LocalDaoFloatAction, the view model's applyIntSetting and the
// store's setIntPrefA/B/C, which no file holds; the function and when lines around them are only a frame.
package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.LocalDaoFloatAction
import com.sysalin.tv.data.local.PlayerSettingsDataStore

internal suspend fun SyncCoroutineAction.invokePending(vm: PlayerSettingsViewModel, arg: Int) {
        when (kind) {
            // Float division keeps the odd half: 3 becomes 1.5f, not 1.
            4 -> AppHelpers.runInTransaction(PlayerSettingsDataStore.dataStoreOf(vm.playerSettingsStore), LocalDaoFloatAction(vm.playerSettingsStore, arg / 2f, 1))
            5 -> AppHelpers.runInTransaction(PlayerSettingsDataStore.dataStoreOf(vm.playerSettingsStore), LocalDaoFloatAction(vm.playerSettingsStore, arg / 2f, 0))
            11 -> vm.applyIntSetting(arg)
            15 -> vm.playerSettingsStore.setIntPrefA(arg)
            16 -> vm.playerSettingsStore.setIntPrefB(arg)
            else -> vm.playerSettingsStore.setIntPrefC(arg)
        }
}
