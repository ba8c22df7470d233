package app.sync4

import kotlin.coroutines.Continuation

/**
 * The sign-in screen's finishing effect, keyed on onSignOut's presence and the sign-in: while the account is signed
 * in, the screen is finishing only where the caller gave onSignOut (the screen then ends through it).
 */
class SignedInEffect(
    private val hasSignOut: Boolean,
    private val isSignedIn: Boolean,
    private val viewModel: AccountViewModel,
    private val onSignOut: Function0<*>?,
    private val finishing: g1.i1_2<Any?>,
    private val exitRequested: g1.i1_2<*>,
    continuation: Continuation<*>?,
) : AuthEffectBlock() {
    override suspend fun run() {
        finishing.value = isSignedIn && hasSignOut
    }
}
