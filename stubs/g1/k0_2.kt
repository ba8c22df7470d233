// Stand-in for g1.k0_2, the minified name of androidx.compose.runtime.ComposerImpl, with the minified members that
// lowered code calls (each forwards to the real-named member).
package g1

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap

open class k0_2 : androidx.compose.runtime.ComposerImpl() {
    /** inserting: false, so lowered layout code reuses (opens) a node instead of creating one. */
    @JvmField
    var S: Boolean = false

    /** compositeKeyHash */
    @JvmField
    var T: Long = 0L

    fun R(): Any? = rememberedValue()
    fun o0(value: Any?) = updateRememberedValue(value)
    fun f(value: Any?): Boolean = changed(value)
    fun h(value: Any?): Boolean = changedInstance(value)
    fun d(value: Int): Boolean = changed(value)
    fun g(value: Boolean): Boolean = changed(value)
    fun c(value: Float): Boolean = changed(value)
    fun U(parametersChanged: Int, flags: Boolean): Boolean = shouldExecute(parametersChanged != 0, if (flags) 1 else 0)
    fun X() = skipToGroupEnd()
    fun d0(key: Int) = startReplaceGroup(key)
    fun f0(key: Int) = startReplaceGroup(key)

    /** end(isNode): closes the node a lowered layout opened; otherwise ends a group. */
    fun p(isNode: Boolean) = end(isNode)
    fun <T> j(key: CompositionLocal<T>): T = consume(key)
    fun <T> j(key: c3_2<T>): T = consume(key as CompositionLocal<T>)
    fun l(): CompositionLocalMap = currentCompositionLocalMap
    fun h0() = startReusableNode()
    fun k(factory: Any?) {}
    fun r0() = useNode()

    /** endRestartGroup: no restart scope, since state writes recompose from the root. */
    fun u(): d2_2? = null

    /** applier: no node tree is applied here, so lowered code that reads it finds none. */
    @JvmField
    val a: w2.l2_2? = null

    fun e(value: Long): Boolean = changed(value)
    fun e0(key: Int) = startReplaceableGroup(key)
    fun Z() = startDefaults()
    fun q() = endDefaults()
    fun D(): Boolean = defaultsInvalid
}
