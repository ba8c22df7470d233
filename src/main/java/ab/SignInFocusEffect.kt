package ab

import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation

/** A lowered LaunchedEffect block (kind 16: the sign-in screen's first pass): focus goes to the requester. */
class SignInFocusEffect(private val kind: Int, private val focusRequester: FocusRequester, continuation: Continuation<*>?) : app.sync4.AuthEffectBlock() {
    override suspend fun run() {
        runCatching { focusRequester.requestFocus() }
    }
}
