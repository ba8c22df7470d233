// Only a frame for kind 0 of app.library2.ShelfItemComposable (ShelfItemComposable.kt) moved aside unchanged: it needs
// classes and members that are not in the build (see leftout.txt); the class, function and when lines around it are
// only a frame.
package app.library2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.library.LibraryActionDispatcher
import app.ui.collections.EditorFunctionRef

class ShelfItemComposablePendingFrame(
    val kind: Int,
    val viewModel: LibraryViewModel,
    val stateFlow: MutableState,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Unit {
        val kind = this.kind
        when (kind) {
            0 -> {
                val inner = composer as Composer
                val intValue = flags as Int
                // changed is false only when flags & 0x11 equals 16, as with flags 16.
                val changed = (intValue and 0x11) != 16
                val bit = intValue and 1
                val composerImpl = inner as g1.k0_2
                if (composerImpl.U(bit, changed)) {
                    // selectedKey is read from stateFlow.value on each pass, never held in this
                    // instance.
                    val key = (this.stateFlow.value as LibraryUiState).selectedKey
                    val vm = viewModel
                    val hasChanged = composerImpl.h(vm)
                    var lambda = composerImpl.R()
                    // EditorFunctionRef is rebuilt only when h(vm) reports a change or R()
                    // returned the empty marker.
                    if (hasChanged || lambda === g1.m_2.a) {
                        lambda = EditorFunctionRef(vm)
                        composerImpl.o0(lambda)
                    }
                    LibraryScreenComposables.SelectionHeader(key, lambda as Function1<*, *>, inner, 0)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
