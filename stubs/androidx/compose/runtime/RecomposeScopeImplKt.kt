// Stand-in for androidx.compose.runtime.RecomposeScopeImplKt as lowered code calls it: nothing is skipped here, so the
// changed flags pass through.
package androidx.compose.runtime

object RecomposeScopeImplKt {
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = flags
}
