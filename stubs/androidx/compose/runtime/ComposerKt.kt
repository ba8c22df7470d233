// Stand-in for androidx.compose.runtime's changed-flags helper (RecomposeScopeImplKt.updateChangedFlags): nothing is
// skipped here, so the flags pass through as they are.
package androidx.compose.runtime

fun updateChangedFlags(flags: Int): Int = flags
