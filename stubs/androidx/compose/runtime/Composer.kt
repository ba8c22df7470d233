// Stand-in for androidx.compose.runtime.Composer: the calls that lowered composable code makes on its composer.
package androidx.compose.runtime

/**
 * Declares only these calls, while the library's Composer has many more, such as those for source
 * information.
 */
interface Composer {
    val skipping: Boolean
    val defaultsInvalid: Boolean
    val inserting: Boolean
    val compositeKeyHash: Int
    val compoundKeyHash: Int
    val currentCompositionLocalMap: androidx.compose.runtime.CompositionLocalMap

    fun startRestartGroup(key: Int): androidx.compose.runtime.Composer
    fun endRestartGroup(): androidx.compose.runtime.ScopeUpdateScope?
    fun skipToGroupEnd()
    fun startGroup(key: Int)
    fun endGroup()
    fun end(isNode: Boolean)
    fun startReplaceGroup(key: Int)
    fun endReplaceGroup()
    fun startReplaceableGroup(key: Int)
    fun endReplaceableGroup()
    fun startMovableGroup(key: Int, dataKey: Any?)
    fun endMovableGroup()
    fun startDefaults()
    fun endDefaults()
    fun startReusableNode()
    fun startNode()
    fun <T> createNode(factory: () -> T)
    fun useNode()
    fun endNode()
    fun shouldExecute(parametersChanged: Boolean, flags: Int): Boolean
    fun currentLocalMap(): androidx.compose.runtime.CompositionLocalMap

    fun changed(value: Any?): Boolean
    fun changed(value: Int): Boolean
    fun changed(value: Long): Boolean
    fun changed(value: Float): Boolean
    fun changed(value: Double): Boolean
    fun changed(value: Boolean): Boolean
    fun changedInstance(value: Any?): Boolean
    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
    fun <T> consume(key: androidx.compose.runtime.CompositionLocal<T>): T

    companion object {
        /** The marker a slot holds before its first value is remembered. */
        val Empty: Any get() = g1.m_2.a
    }
}
