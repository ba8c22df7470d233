package app.auth

import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.FlowCollector

/** Turns the auth plugin's session status into the manager's [AuthState]. */
class SessionStatusCollector(private val manager: AuthManager) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        manager.mutableAuthState.value = when (value) {
            // A session without its user is not usable yet; the next status decides.
            is SessionStatus.Authenticated -> {
                val user = value.session.user ?: return
                AuthState.FullAccount(user.id, user.email)
            }
            is SessionStatus.NotAuthenticated -> AuthState.SignedOut
            is SessionStatus.Initializing -> AuthState.Loading
            // A failed refresh keeps the session; the next request or refresh decides.
            is SessionStatus.RefreshFailure -> return
        }
    }
}
