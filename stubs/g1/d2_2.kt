// Stand-in for g1.d2_2, the minified RecomposeScopeImpl: holds the block a restart would run (unused here).
package g1

class d2_2 : androidx.compose.runtime.ScopeUpdateScope {
    @JvmField
    var d: Any? = null

    /** The restart block, as lowered code sets it. */
    var updateBlock: Any?
        get() = d
        set(value) {
            d = value
        }

    override fun updateScope(block: (androidx.compose.runtime.Composer, Int) -> Unit) {
        d = block
    }
}
