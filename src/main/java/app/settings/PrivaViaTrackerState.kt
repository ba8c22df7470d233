package app.settings

import app.privavia.AccountScope

data class PrivaViaTrackerState(
    val scope: AccountScope? = null,
    val loading: Boolean = false,
    val polling: Boolean = false,
    val error: String? = null
)
{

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
