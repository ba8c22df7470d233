package app.sync2

import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.FlowCollector

/** Follows sign-in changes for [repository]: a full account gets a sync, signing out forgets the last one. */
class FlowCollectorLambda(private val repository: StartupSyncService) : FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        when (value) {
            is AuthState.FullAccount -> repository.requestSync(0L, 0L, "sign-in")
            is AuthState.SignedOut -> {
                repository.lastSyncState = null
                repository.state = null
                repository.lastKey = null
            }
            is AuthState.Loading -> Unit
        }
    }
}
