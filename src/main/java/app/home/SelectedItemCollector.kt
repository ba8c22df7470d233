package app.home

import androidx.lifecycle.viewModelScope
import app.async.AppHelpers
import app.catalog.TaskContinuation
import app.player.AuthNoticeAction
import com.sysalin.tv.data.local.AuthNotice
import com.sysalin.tv.data.local.AuthSessionDataStoreKeys
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Flow collector for [HomeViewModel]. When a new [AuthNotice] arrives it
 * stores the provider on the UI state, restarts the provider job and then
 * runs an update on the auth-session store with it.
 */
class SelectedItemCollector(val owner: HomeViewModel) : FlowCollector<AuthNotice?> {

    /**
     * A null provider is ignored, so the UI state, job and store keep the last non-null provider.
     */
    override suspend fun emit(value: AuthNotice?) {
        val provider = value ?: return
        // Compares by identity, so only a different instance replaces the provider; the same
        // object leaves the state untouched.
        owner._uiState.update { state ->
            if (state.authNotice !== provider) state.copy(authNotice = provider) else state
        }
        // Cancelling before reassigning keeps only one provider job running, the one for the
        // newest provider.
        owner.authProviderJob?.cancel()
        owner.authProviderJob = owner.viewModelScope.launch(block = TaskContinuation(27, owner, provider, null))
        val authPreferences = owner.authSessionNoticeDataStore
        AppHelpers.runInTransaction(AuthSessionDataStoreKeys.getAuthSessionNoticeStore(authPreferences.context), AuthNoticeAction(11, provider, authPreferences, null))
    }
}
