// Only a frame for cases of app.sync.ActionSuspendLambda (ActionSuspendLambda.kt) moved aside unchanged: they need
// classes and members that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.sync

import app.ixrivo.IxrivoStore
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import v4.PreferencesEditor

internal suspend fun ActionSuspendLambda.invokePending(arg: Any?): Any? {
        return when (caseIndex) {
            // Resets the playback entry to an empty string.
            5 -> run {
                val editor = arg as PreferencesEditor
                editor.set(IxrivoStore.PLAYBACK_KEY, "")
                Unit
            }

            // Unlike case 5, which stores an empty string under the playback key, this deletes
            // both the snapshot and playback keys.
            6 -> run {
                (arg as PreferencesEditor).remove(IxrivoStore.SNAPSHOT_KEY)
                arg.remove(IxrivoStore.PLAYBACK_KEY)
                Unit
            }

            13 -> run {
                (arg as PreferencesEditor).remove(WatchedSeriesStateHolder.stateMapKey)
                Unit
            }

            // Unlike case 13, this also writes storage version 1 in the same edit that removes the
            // map.
            14 -> run {
                val editor = arg as PreferencesEditor
                editor.remove(WatchedSeriesStateHolder.stateMapKey)
                editor.set(WatchedSeriesStateHolder.storageVersionKey, 1)
                Unit
            }
            else -> Unit
        }
}
