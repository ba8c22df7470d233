package app.auth

import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.FlowCollector

/** Turns the auth plugin's session status into the manager's [AuthState]. */
class SessionStatusCollector(private val manager: AuthManager) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        manager.mutableAuthState.value = when (value) {
            is SessionStatus.Authenticated -> AuthState.FullAccount(value.session.user?.id)
            is SessionStatus.NotAuthenticated -> AuthState.SignedOut
            is SessionStatus.Initializing -> AuthState.Loading
            // A failed refresh keeps the session; the next request or refresh decides.
            is SessionStatus.RefreshFailure -> return
        }
    }
}
