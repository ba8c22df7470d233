/*
 * Reacts to a value passed in by a dialog: caseIndex selects the branch, and a branch may hide the
 * dialog by setting visibleState to false and then call onDismiss when it is present. Cases 0 to 3
 * and any other index share one path that casts v to j0_2 and goes on only when its b() is false;
 * case 4 ignores v.
 */
package app.dialogs

import androidx.compose.runtime.MutableState
import b2.j0_2
import x2.m1_2
import x2.m2_2

/**
 * visibleState is both read and written here; onDismiss may be null, in which case only the flag
 * changes.
 */
class CaseDispatchCallback(
    @JvmField val onDismiss: m2_2?,
    @JvmField val visibleState: MutableState<Boolean>,
    @JvmField val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(v: Any?) {
        when (caseIndex) {
            0 -> {
                if (!(v as j0_2).b()) {
                    // Checking the flag first means an already hidden dialog does not trigger
                    // onDismiss again.
                    if (visibleState.value) {
                        visibleState.value = false
                        if (onDismiss != null) {
                            (onDismiss as m1_2).a()
                        }
                    }
                }
                return
            }
            1 -> {
                if (!(v as j0_2).b()) {
                    if (visibleState.value) {
                        visibleState.value = false
                        if (onDismiss != null) {
                            (onDismiss as m1_2).a()
                        }
                    }
                }
                return
            }
            2 -> {
                if (!(v as j0_2).b()) {
                    if (visibleState.value) {
                        visibleState.value = false
                        if (onDismiss != null) {
                            (onDismiss as m1_2).a()
                        }
                    }
                }
                return
            }
            3 -> {
                if (!(v as j0_2).b()) {
                    if (visibleState.value) {
                        visibleState.value = false
                        if (onDismiss != null) {
                            (onDismiss as m1_2).a()
                        }
                    }
                }
                return
            }
            4 -> {
                // Runs even when visibleState is already false, so onDismiss can fire on every
                // call, and v is never cast.
                visibleState.value = false
                if (onDismiss != null) {
                    (onDismiss as m1_2).a()
                }
                return
            }
            else -> {
                // Any index other than 0 to 4 takes the same guarded path as cases 0 to 3.
                if (!(v as j0_2).b()) {
                    if (visibleState.value) {
                        visibleState.value = false
                        if (onDismiss != null) {
                            (onDismiss as m1_2).a()
                        }
                    }
                }
                return
            }
        }
    }
}
