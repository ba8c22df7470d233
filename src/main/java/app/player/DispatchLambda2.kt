/*
 * Wraps one of several small actions in a zero-argument function, chosen by the integer branch and
 * run on each invoke. Each branch casts the three captured values to the types it expects, so a
 * caller must pass matching values, or invoke throws ClassCastException only when it runs. The
 * flag feeds every branch: it chooses between two effects, picks a fallback, or is stored and
 * passed on.
 */
package app.player

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.RandomEpisodePicker
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.settings.PrefUpdateCoroutine
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class DispatchLambda2 : Function0<Any?> {
    /**
     * Selects the action in invoke; any value other than 0 to 3 falls to the final else case.
     */
    val branch: Int
    val flag: Boolean
    val primary: Any?
    val secondary: Any?
    val state: Any?

    constructor(flag: Boolean, primary: Any?, secondary: Any?, state: MutableState<*>?, i: Int) {
        this.branch = i
        this.flag = flag
        this.primary = primary
        this.secondary = secondary
        this.state = state
    }

    // The ToggleEntry constructor (branch 0) stands in left-out DispatchLambda2Pending.kt.

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any? {
        when (branch) {
            // Branch 0 stands in left-out DispatchLambda2Pending.kt: it needs ToggleEntry, which no file declares.
            0 -> TODO("DispatchLambda2 branch 0: see DispatchLambda2Pending.kt")
            1 -> {
                // Branch 1 either sends a PrefUpdateCoroutine built from the settings to the
                // callback or sets the captured state to true. The flag decides which, and nothing
                // else changes.
                val e: Function1<PrefUpdateCoroutine?, Unit> = primary as Function1<PrefUpdateCoroutine?, Unit>
                val f: PlayerSettings = secondary as PlayerSettings
                val g: MutableState<Boolean> = state as MutableState<Boolean>
                if (flag) {
                    e.invoke(PrefUpdateCoroutine(f, null, 18))
                } else {
                    g.value = true
                }
                return Unit
            }
            2 -> {
                // Branch 2 returns a FocusRequester. If the captured boolean state is true, it
                // returns the one held in state. Otherwise, if flag is set, it returns
                // FocusRequester.Cancel, and if not, the captured requester. For example, with the
                // state false and the flag true, Cancel is returned.
                var e: FocusRequester = primary as FocusRequester
                val f: State<Boolean> = secondary as State<Boolean>
                val g: State<FocusRequester> = state as State<FocusRequester>
                if (f.value) {
                    e = g.value
                } else if (flag) {
                    e = FocusRequester.Cancel
                }
                return e
            }
            3 -> {
                val e: RandomEpisodePicker = primary as RandomEpisodePicker
                val f: MutableState<Boolean> = secondary as MutableState<Boolean>
                val g: MutableState<Any?> = state as MutableState<Any?>
                val d: Boolean = flag
                // The flag is written to the state first, and the same value is then given to
                // pick, so the stored choice and the picked result always match.
                f.value = d
                g.value = e.pick(d)
                return Unit
            }
            else -> {
                val e: State<Boolean> = primary as State<Boolean>
                val f: State<Boolean> = secondary as State<Boolean>
                val g: State<Boolean> = state as State<Boolean>
                // Returns true only when flag and the third state are true and at least one of the
                // first two is true. For example, flag true, e false, f true and g true gives
                // true.
                return flag && (e.value || f.value) && g.value
            }
        }
    }
}
