/*
 * Keeps a membership overview state that follows sign-in: it loads from the remote source while a
 * full account is signed in and resets otherwise. Auth state is combined with a refresh counter,
 * so either one changing re-runs the handling, and collectLatest cancels a load still running when
 * a newer value arrives. currentUserId records whose overview the state holds, so a cached
 * overview stays on screen during a reload only for that same user.
 */
package app.sync

import android.util.Log
import app.auth.AuthManager
import com.sysalin.tv.data.remote.supabase.MembershipOverviewRemoteDataSource
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.MembershipOverview
import com.sysalin.tv.domain.model.MembershipOverviewState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MembershipOverviewViewModel(
    authManager: AuthManager,
    private val remoteDataSource: MembershipOverviewRemoteDataSource,
) {
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Only the change matters, not the value: a state flow drops equal values, so incrementing
     * always makes combine emit again with the current auth state.
     */
    private val refreshTrigger = MutableStateFlow(0L)
    private val mutableState = MutableStateFlow(MembershipOverviewState())
    val state: StateFlow<MembershipOverviewState> = mutableState.asStateFlow()

    private var currentUserId: String? = null

    init {
        scope.launch {
            combine(authManager.authState, refreshTrigger) { authState, _ -> authState }
                .collectLatest { authState ->
                    when (authState) {
                        is AuthState.Loading -> {
                            mutableState.value = MembershipOverviewState()
                        }
                        is AuthState.FullAccount -> handleFullAccount(authState.userId)
                        else -> {
                            // Any state that is neither loading nor a full account forgets the
                            // user, so the next sign-in loads from scratch, and shows an empty
                            // overview with loading off.
                            currentUserId = null
                            mutableState.value = MembershipOverviewState(
                                overview = MembershipOverview(),
                                isLoading = false,
                            )
                        }
                    }
                }
        }
    }

    /** Loads the overview again (the supporters page's refresh). */
    fun refresh() {
        refreshTrigger.update { it + 1 }
    }

    private suspend fun handleFullAccount(userId: String) {
        // For the same user the old overview stays and isRefreshing is set; for a new user it
        // becomes null and isLoading is set. E.g. user A refreshing keeps A's data, while
        // switching to B blanks it first.
        val previous = mutableState.value
        // The cached overview is only reused for the same user
        val overview = previous.overview.takeIf { currentUserId == userId }
        currentUserId = userId
        mutableState.value = MembershipOverviewState(
            overview = overview,
            isLoading = overview == null,
            isRefreshing = overview != null,
        )
        try {
            val fresh = remoteDataSource.getMembershipOverview()
            mutableState.value = MembershipOverviewState(overview = fresh, isLoading = false)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Log.w("MembershipOverview", "Unable to load membership overview", cause)
            // The overview shown before the request, if any, is kept next to the error flag.
            mutableState.value = MembershipOverviewState(
                overview = overview,
                isLoading = false,
                error = true,
            )
        }
    }
}
