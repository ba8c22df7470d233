// Only a frame for cases of app.sync.ActionSuspendLambda (ActionSuspendLambda.kt) moved aside unchanged: they need
// classes and members that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.sync

import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import v4.PreferencesEditor

internal suspend fun ActionSuspendLambda.invokePending(arg: Any?): Any? {
        return when (caseIndex) {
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
