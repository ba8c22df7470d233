/*
 * For kinds other than 0, reads the current LibraryUiState from stateFlow and draws
 * LibraryScreenComposables.ActionButtons. It passes the pending operation, the sync flag, whether
 * list management is set, and two callbacks. The callbacks are LibraryActionDispatcher instances
 * over viewModel with codes 21 and 22. Each is cached through R and rebuilt only when h reports
 * that viewModel changed. When U returns false, X is called and no buttons are drawn.
 */
package app.library2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.library.LibraryActionDispatcher

class ShelfItemComposable(
    val kind: Int,
    val viewModel: LibraryViewModel,
    val stateFlow: MutableState<*>,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Unit {
        val kind = this.kind
        when (kind) {
            // Kind 0 (the header with the selected key) stands in left-out ShelfItemComposablePending.kt: it needs names
            // that are not in the build.
            0 -> TODO("ShelfItemComposable kind 0: see ShelfItemComposablePending.kt")
            else -> {
                val inner = composer as Composer
                val intValue = flags as Int
                var showFlag = false
                // Flags with bit 4 set and bit 0 clear, such as 16, give false, and 0, 1 or 17
                // give true. This result goes to U with bit 0.
                val changed = (intValue and 0x11) != 16
                val bit = intValue and 1
                val composerImpl = inner as g1.k0_2
                if (composerImpl.U(bit, changed)) {
                    val state = this.stateFlow
                    val pending = (state.value as LibraryUiState).pendingOperation
                    val syncing = (state.value as LibraryUiState).isSyncing
                    // showFlag stays false unless listManagement is non-null.
                    if ((state.value as LibraryUiState).listManagement != null) {
                        showFlag = true
                    }
                    val vm = viewModel
                    val hasChanged = composerImpl.h(vm)
                    var lambda = composerImpl.R()
                    val emptyMarker = g1.m_2.a
                    if (hasChanged || lambda === emptyMarker) {
                        lambda = LibraryActionDispatcher(vm, 21)
                        composerImpl.o0(lambda)
                    }
                    val onFirst = lambda as Function0<*>
                    // viewModel is checked again with h for the second dispatcher, so each cached
                    // callback is rebuilt on the same key.
                    val hasChanged1 = composerImpl.h(vm)
                    var lambda1 = composerImpl.R()
                    if (hasChanged1 || lambda1 === emptyMarker) {
                        lambda1 = LibraryActionDispatcher(vm, 22)
                        composerImpl.o0(lambda1)
                    }
                    LibraryScreenComposables.ActionButtons(pending, syncing, showFlag, onFirst, lambda1 as Function0<*>, inner, 0)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
