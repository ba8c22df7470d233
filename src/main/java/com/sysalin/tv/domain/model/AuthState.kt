package com.sysalin.tv.domain.model

/** Sign-in state of the app's account: not known yet, signed out, or signed in with a full account. */
sealed class AuthState {
    data object Loading : AuthState()

    data object SignedOut : AuthState()

    data class FullAccount(
        val userId: String,
        val email: String? = null,
    ) : AuthState()
}
