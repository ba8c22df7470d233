package app.sync4

import androidx.compose.runtime.MutableState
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
    private val finishing: MutableState<Any?>,
    private val exitRequested: MutableState<*>,
    continuation: Continuation<*>?,
) : AuthEffectBlock() {
    override suspend fun run() {
        finishing.value = isSignedIn && hasSignOut
    }
}
