package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.LocalDaoFloatAction
import com.sysalin.tv.data.local.PrefsWriteLambda

// Applies one integer setting change to the player settings, picked by kind.
// Seconds are stored as milliseconds; the float settings take half of the given value.
class SyncCoroutineAction(private val arg: Int, internal val kind: Int) {
    /** The form its callers build: the value, the kind, the lowered continuation (null). */
    constructor(arg: Int, kind: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(arg, kind)

    suspend operator fun invoke(vm: PlayerSettingsViewModel) {
        // Any kind outside 0..16, including a negative one, falls through to the else branch and
        // writes setIntPrefC.
        when (kind) {
            0 -> vm.adjustCacheLimit(arg)
            1 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg, null, 15))
            2 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg, null, 14))
            3 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg, null, 12))
            // Float division keeps the odd half: 3 becomes 1.5f, not 1.
            4 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), LocalDaoFloatAction(vm.playerSettingsStore, arg / 2f, null, 1))
            5 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), LocalDaoFloatAction(vm.playerSettingsStore, arg / 2f, null, 0))
            6 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg, null, 13))
            // Seconds become milliseconds, so 5 is stored as 5000. The product is an Int, so an
            // arg above 2,147,483 overflows and wraps before it is stored; kinds 8 to 10 share
            // this.
            7 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg * 1000, null, 5))
            8 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg * 1000, null, 3))
            9 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg * 1000, null, 2))
            10 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg * 1000, null, 1))
            // applyIntSetting is the view model's setCacheLimit: the buffer cap (MB) that adjustBufferSize applies.
            11 -> vm.applyIntSetting(arg)
            12 -> AppHelpers.runInTransaction(vm.playerSettingsStore.dataStoreOf(), PrefsWriteLambda(vm.playerSettingsStore, arg, null, 24))
            13 -> vm.setBufferSize(arg)
            14 -> vm.clampCacheSize(arg)
            // Kinds 15, 16 and the last branch stand in left-out SyncCoroutineActionPending.kt: their writers are in no file.
            else -> TODO("SyncCoroutineAction kind $kind: see SyncCoroutineActionPending.kt")
        }
    }
}
