// Stand-in for androidx.compose.runtime.ScopeUpdateScope: recomposition always restarts at the root here.
package androidx.compose.runtime

fun interface ScopeUpdateScope {
    fun updateScope(block: (Composer, Int) -> Unit)
}
