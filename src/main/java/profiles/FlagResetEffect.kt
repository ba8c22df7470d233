package profiles

import androidx.compose.runtime.MutableState
import app.ui.profile.PinFeedbackCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The exit confirmation's reset effect: app.ui.profile.PinFeedbackCoroutine of that kind over the flag. */
@Suppress("UNCHECKED_CAST", "FunctionName", "UNUSED_PARAMETER")
fun FlagResetEffect(flag: MutableState<Boolean>, continuation: Continuation<*>?, kind: Int): suspend CoroutineScope.() -> Unit =
    PinFeedbackCoroutine(flag as MutableState<Any?>, kind)
