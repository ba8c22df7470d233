/*
 * Launches a SpeedTestRunner in the given scope on invocation unless busy is true, passing the
 * five states through to it.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchWhenIdle(
    private val busy: Boolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val input: String,
    private val runningState: MutableState<Any?>,
    private val progressState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val messageState: MutableState<Any?>,
    private val errorState: MutableState<Any?>) : Function0<Unit> {
  override fun invoke() {
    // busy is fixed when this object is built, so that captured value decides every later call.
    if (!busy) {
      scope.launch(block = SpeedTestRunner(context, input, runningState, progressState, resultState, messageState, errorState))
    }
  }
}
