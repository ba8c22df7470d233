// Only a frame for kinds 15, 16 and the last branch of app.settings.SyncCoroutineAction (SyncCoroutineAction.kt)
// moved aside unchanged: they need the store's setIntPrefA/B/C, which no file holds and no reader names a key for;
// the function and when lines around them are only a frame.
package app.settings

internal suspend fun SyncCoroutineAction.invokePending(vm: PlayerSettingsViewModel, arg: Int) {
        when (kind) {
            15 -> vm.playerSettingsStore.setIntPrefA(arg)
            16 -> vm.playerSettingsStore.setIntPrefB(arg)
            else -> vm.playerSettingsStore.setIntPrefC(arg)
        }
}
