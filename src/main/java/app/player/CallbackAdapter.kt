/*
 * Lets one object act as a one-argument function whose behaviour depends on type, and as an OkHttp
 * Callback that passes a call's outcome to a stored continuation. Type 0 handles key events for
 * focus movement; other handled types cancel the owner as an OkHttp Call.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.Result
import kotlin.coroutines.Continuation

class CallbackAdapter(
    private val owner: Any?,
    private val continuation: Any?,
    private val type: Int
) : Function1<Any?, Any?>, Callback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (type) {
            // Only ACTION_DOWN of DPAD_UP or DPAD_DOWN is consumed and returns true. Key-up
            // events, other keys, or a null requester or callback for that direction return false.
            // A failing requestFocus is swallowed, but the event still counts as consumed.
            0 -> {
                val event = (input as o2.b_2).a
                val onMoveDown = continuation as (() -> Unit)?
                val focusRequester = owner as FocusRequester?
                // Up moves focus to the requester, down runs the callback
                return if (focusRequester != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) { try { focusRequester.requestFocus() } catch (ignored: Exception) {}; true } else if (onMoveDown != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { onMoveDown(); true } else false }
            // Kinds 1-4 stand in left-out CallbackAdapterPending.kt: they need minified Compose and
            // text-input internals (g1.v0_2, l0.y0, l0.n0_2, l0.v_2, w0.b1, u1.*) that no file declares.
            1, 2, 3, 4 -> TODO("CallbackAdapter kind $type: see CallbackAdapterPending.kt")
            else -> { try { (owner as Call).cancel() } catch (ignored: Throwable) {}; return Unit }
        }
    }

    /**
     * A call that was already cancelled, for example through invoke, is not resumed here, so its
     * cancellation IOException never reaches the continuation as a failure.
     */
    override fun onFailure(call: Call, e: IOException) { if (!call.isCanceled()) (continuation as Continuation<Any?>).resumeWith(Result.failure(e)) }
    override fun onResponse(call: Call, response: Response) { (continuation as Continuation<Any?>).resumeWith(Result.success(response)) }
}
