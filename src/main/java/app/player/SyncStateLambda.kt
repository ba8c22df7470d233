/*
 * Suspend function object whose invoke casts target, receiver and arg differently per kind. Kind 0
 * forwards a positive float to a callback held in a State. Kind 4 writes the enabled flag into
 * DataStore preferences. Unlisted kinds request focus on one of two FocusRequesters.
 */
package app.player

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.data.local.SentrySettingsDataStore

// Several small suspend blocks sharing one class; `kind` selects which one runs.
class SyncStateLambda private constructor(
    val kind: Int,
    val target: Any?,
    val enabled: Boolean,
    var receiver: Any?
) : suspend (Any?) -> Unit {

    /**
     * Here receiver starts as null.
     */
    constructor(target: Any?, enabled: Boolean, kind: Int) : this(kind, target, enabled, null)

    constructor(enabled: Boolean, receiver: Any?, target: Any?, kind: Int) : this(kind, target, enabled, receiver)

    override suspend fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The callback is read from the State at call time, so the latest one runs; with
                // enabled set, 0.0 skips it while 0.5 passes 0.5.
                val state = receiver as FloatState
                if (enabled) {
                    if (state.floatValue > 0.0f) {
                        @Suppress("UNCHECKED_CAST")
                        val callback = (target as State<*>).value as (Float) -> Unit
                        callback(state.floatValue)
                    }
                }
            }
            4 -> {
                // arg is the MutablePreferences being edited, and enabled is stored under the
                // store's enabledKey.
                val prefs = arg as MutablePreferences
                prefs[(target as SentrySettingsDataStore).enabledKey] = enabled
            }
            // Kinds 1, 2, 3 and 5 stand in left-out SyncStateLambdaPending.kt.
            1, 2, 3, 5 -> TODO("SyncStateLambda kind $kind: see SyncStateLambdaPending.kt")
            else -> {
                // The enabled flag picks which requester gets focus: receiver when true, target
                // when false.
                if (enabled) {
                    (receiver as FocusRequester).requestFocus()
                } else {
                    (target as FocusRequester).requestFocus()
                }
            }
        }
    }
}
