// Stand-in for app.runtime.ComposerKt, an invented-package name of the lowered composer helpers (ComposerKt,
// SnapshotStateKt): flags pass through (nothing is skipped); states are the real stand-in states.
package app.runtime

import androidx.compose.runtime.MutableState

object ComposerKt {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
    @JvmStatic fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
