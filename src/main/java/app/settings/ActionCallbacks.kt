/*
 * Routes one callback argument, p0, to one of six behaviours chosen by kind, with first and second
 * as the captured values that each branch casts to its own types. The branches save a provider
 * token, map a list index to an option id, launch a block in a coroutine scope, pack two state
 * values into one Long, apply a language choice, or switch the update channel. Each kind depends
 * on first, second and p0 having exactly the types its branch casts to, and any mismatch throws
 * ClassCastException.
 */
package app.settings

import com.sysalin.tv.updater.UpdateJobService
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import providers.ProviderAccount
import scheduling.UpdateScheduler
import tasks.LaunchedBlock
import updates.UpdateChannel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.update.UpdateUiState
import app.update.UpdateViewModel

class ActionCallbacks(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        val kind = this.kind
        val second = this.second
        val first = this.first
        when (kind) {
            0 -> {
                val viewModel = first as ProviderAuthViewModel
                val account = second as ProviderAccount
                val token = p0 as String
                val providerId = account.providerId
                viewModel.launchAction(SaveProviderTokenAction(viewModel, providerId, token, null))
                return Unit
            }
            1 -> {
                val options = first as ArrayList<*>
                val onSelect = second as Function1<Any?, Any?>
                // getOrNull turns an out-of-range index into a no-op: with options [(5, "A")],
                // index 0 sends OptionSelected(5) and index 3 sends nothing.
                val entry = options.getOrNull(p0 as Int) as Pair<*, *>?
                if (entry != null) {
                    val id = (entry.component1() as Number).toInt()
                    onSelect.invoke(OptionSelected(id))
                }
                return Unit
            }
            2 -> {
                val scope = first as CoroutineScope
                val receiver = second as BlockReceiver
                val block = p0 as Function2<*, *, *>
                scope.launch(block = LaunchedBlock(29, block, receiver, null))
                return Unit
            }
            3 -> {
                val xState = first as State<*>
                val yState = second as State<*>
                // Masking y to 32 bits keeps a negative value's sign bits out of x's half. For
                // example, x 3 and y -1 give 0x00000003FFFFFFFF.
                val x = (xState.value as Number).toFloat().roundToInt()
                // Packs x into the high and y into the low 32 bits
                val packed = (yState.value as Number).toFloat().roundToInt().toLong() and 0xffffffffL or (x.toLong() shl 32)
                return t3.k(packed)
            }
            4 -> {
                val handler = first as SettingsEventHandler
                val visibleState = second as MutableState<Boolean>
                // A null language falls back to "en", and the event is sent before the boolean
                // state is set to false.
                val language = p0 as String?
                handler.onEvent(SetLanguageAction(language ?: "en"))
                visibleState.value = false
                return Unit
            }
            else -> {
                val viewModel = first as UpdateViewModel
                val visibleState = second as MutableState<Boolean>
                val channel = p0 as UpdateChannel
                val uiState = viewModel.uiState
                // The steps below run only when the channel really changes. Picking the current
                // channel just sets the boolean state to false.
                if ((uiState.value as UpdateUiState).channel != channel) {
                    val job = viewModel.checkJob
                    if (job != null) {
                        job.cancel()
                    }
                    val jobId = UpdateJobService.JOB_ID
                    UpdateScheduler.cancel(viewModel.appContext)
                    // The copy is rebuilt from a fresh read and retried until compareAndSet
                    // succeeds, so a concurrent write to uiState between the read and the set is
                    // not overwritten.
                    do {
                        val value = uiState.value
                        val next = UpdateUiState.copyWith(value as UpdateUiState, false, null, false, false, null, null, false, false, null,
                            null, false, channel, false, false, null, 62464)
                    } while (!uiState.compareAndSet(value, next))
                    // This task is launched only after the check job and the scheduler are
                    // cancelled and the new channel is stored in uiState.
                    androidx.lifecycle.v0_2.i(viewModel).launch(block = ViewModelTask(17, viewModel, channel, null))
                }
                visibleState.value = false
                return Unit
            }
        }
    }
}
