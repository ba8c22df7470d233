package com.sysalin.tv.domain.model

/** The backend account state: still loading, signed out, or signed in to a full account. */
sealed class AuthState {
    data object Loading : AuthState()

    data object SignedOut : AuthState()

    data class FullAccount(val userId: String?) : AuthState()
}
