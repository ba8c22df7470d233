// Stand-in for g1.d2_2, the minified RecomposeScopeImpl: holds the block a restart would run (unused here).
package g1

class d2_2 {
    @JvmField
    var d: Any? = null
}
