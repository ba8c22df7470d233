/*
 * Maps an integer kind to one action on a single MutableState, so one class can serve as many
 * different callbacks. Most kinds cast the argument and store it directly, and some store a value
 * derived from it. Kinds 14 to 16 only read the state as a CollectionEditorUiState and describe a
 * switch on a semantics receiver. Each cast throws ClassCastException when a caller passes the
 * wrong type for its kind, and the value returned is always Unit.
 */
package app.di

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import app.sync2.ComposeHelpers.copyValue
import app.sync2.ComposeHelpers.pairWithSize
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.FolderDetailUiState
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.domain.model.MetaPreview

/** Shared state lambda: writes the argument, or a value derived from it, into one MutableState. */
class StateSetter(
    val kind: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 0, 20, 26 and 28 store Ints. Kinds 5, 6 and 7, and any kind outside 0–28,
            // store Strings. Kinds 12, 13 and 27 store Booleans.
            0 -> { state.value = p1 as Int
                return Unit
            }
            5 -> { state.value = p1 as String
                return Unit
            }
            6 -> { state.value = p1 as String
                return Unit
            }
            7 -> { state.value = p1 as String
                return Unit
            }
            8 -> { val localVideoState = p1 as b2.j0_2
                // Stores true when either b() or a() on the argument returns true, and false only
                // when both return false.
                state.value = localVideoState.b() || localVideoState.a()
                return Unit
            }
            // Kinds 1, 3, 4, 9, 10, 11 and 22 all pass the argument and the state to copyValue, so
            // what gets stored is decided there.
            1 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            3 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            4 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            9 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            10 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            11 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            22 -> { copyValue(p1 as b2.j0_2, state)
                return Unit
            }
            12 -> { state.value = p1 as Boolean
                return Unit
            }
            13 -> { state.value = p1 as Boolean
                return Unit
            }
            // Nothing is written to the state here. The role and toggleable state go on the
            // receiver, On when showAllTab is true. Kinds 15 and 16 do the same for pinToTop and
            // focusGlowEnabled.
            14 -> { val semanticsScope = p1 as SemanticsPropertyReceiver
                semanticsScope.role = Role.Switch
                semanticsScope.toggleableState =
                    if ((state.value as CollectionEditorUiState).showAllTab) {
                        ToggleableState.On
                    } else {
                        ToggleableState.Off
                    }
                return Unit
            }
            15 -> { val semanticsScope = p1 as SemanticsPropertyReceiver
                semanticsScope.role = Role.Switch
                semanticsScope.toggleableState =
                    if ((state.value as CollectionEditorUiState).pinToTop) {
                        ToggleableState.On
                    } else {
                        ToggleableState.Off
                    }
                return Unit
            }
            16 -> { val semanticsScope = p1 as SemanticsPropertyReceiver
                semanticsScope.role = Role.Switch
                semanticsScope.toggleableState =
                    if ((state.value as CollectionEditorUiState).focusGlowEnabled) {
                        ToggleableState.On
                    } else {
                        ToggleableState.Off
                    }
                return Unit
            }
            17 -> { state.value = (p1 as b2.j0_2).a()
                return Unit
            }
            19 -> { val localVideoState = p1 as b2.j0_2
                // This kind can only clear the flag. When a() returns true the state keeps what it
                // held, and it never becomes true here.
                if (!localVideoState.a()) {
                    state.value = false
                }
                return Unit
            }
            20 -> { state.value = p1 as Int
                return Unit
            }
            26 -> { state.value = p1 as Int
                return Unit
            }
            27 -> { state.value = p1 as Boolean
                return Unit
            }
            28 -> { state.value = p1 as Int
                return Unit
            }
            // The cast works as a check: only an Error state sets the flag to true, and any other
            // painter state throws instead.
            21 -> { p1 as AsyncImagePainter.State.Error
                state.value = true
                return Unit
            }
            24 -> { p1 as AsyncImagePainter.State.Error
                state.value = true
                return Unit
            }
            // A Success state resets the flag to false, undoing what kinds 21 and 24 set when they
            // share the same state.
            25 -> { p1 as AsyncImagePainter.State.Success
                state.value = false
                return Unit
            }
            // Cases 2, 18, 23 stand in left-out StateSetterPending.kt: they need names that are not in the build.
            2, 18, 23 -> TODO("StateSetter case $kind: see StateSetterPending.kt")
            else -> { state.value = p1 as String
                return Unit
            }
        }
    }
}
