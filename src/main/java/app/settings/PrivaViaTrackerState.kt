/*
 * Immutable sign-in status for one account scope: loading and polling flags plus an optional error
 * message, all empty or false by default. clearProgress returns a copy with both flags off that
 * keeps the scope and the error.
 */
package app.settings

import app.privavia.AccountScope

data class PrivaViaTrackerState(
    val scope: AccountScope? = null,
    val loading: Boolean = false,
    val polling: Boolean = false,
    val error: String? = null
)
{
    /** The state of [scope] after a sign-in step: nothing running, [error] shown when set. */
    constructor(scope: AccountScope?, error: String?) : this(scope, false, false, error)

    override fun toString(): String {
        return "PrivaViaTrackerAction(scope=$scope, loading=$loading, polling=$polling, error=$error)"
    }

    companion object {
        @JvmStatic
        fun clearProgress(state: PrivaViaTrackerState): PrivaViaTrackerState {
            return PrivaViaTrackerState(state.scope, false, false, state.error)
        }
    }
}
