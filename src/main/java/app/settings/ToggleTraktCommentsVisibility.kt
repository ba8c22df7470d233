/*
 * Runs one of two suspend actions against an ActionHandler, chosen by variant. It can be called
 * directly or as a suspend function of a CoroutineScope, whose argument is ignored. Variant 0
 * refreshes connected stats behind a loading flag. Any other variant saves the comments setting,
 * then updates showMetaComments and a status message.
 */
package app.settings

import app.player.TraktSettingsEditLambda
import com.sysalin.tv.data.local.TraktSettingsDataStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ToggleTraktCommentsVisibility(
    private val variant: Int,
    private val state: ActionHandler,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {

    /** The form app.dispatch.FunctionRefAdapter 21 launches (the comments switch's setShowMetaComments). */
    constructor(state: ActionHandler, enabled: Boolean, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, variant: Int) :
        this(variant, state, enabled)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() = when (variant) {
        0 -> {
            // The loading flag is set before fetchStats suspends, so the UI can show loading
            // during the fetch.
            state.uiState.update { it.copy(isStatsLoading = true) }
            val stats = state.repository.fetchStats(enabled)
            // A null result keeps the earlier connectedStats, so only the loading flag changes.
            state.uiState.update {
                it.copy(
                    isStatsLoading = false,
                    connectedStats = stats ?: it.connectedStats,
                )
            }
        }
        else -> {
            // The UI state below is updated only after this call returns, so the message follows
            // the data store call.
            ob.a_2.m(
                TraktSettingsDataStore.dataStore(state.settingsDataStore),
                TraktSettingsEditLambda(state.settingsDataStore, enabled, null, 5),
            )
            state.uiState.update {
                it.copy(
                    showMetaComments = enabled,
                    statusMessage = if (enabled) {
                        state.context.getString(com.sysalin.tv.R.string.trakt_comments_now_shown)
                    } else {
                        state.context.getString(com.sysalin.tv.R.string.trakt_comments_now_hidden)
                    },
                )
            }
        }
    }
}
