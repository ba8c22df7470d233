// Stand-in for androidx.compose.runtime.Composer: the calls that lowered composable code makes on its composer (the
// same members as its minified and invented-package names, which it extends).
package androidx.compose.runtime

interface Composer : g1.n_2, runtime.Composer, app.runtime.Composer, app.compose.Composer {
    override val skipping: Boolean
    override val defaultsInvalid: Boolean
    override val inserting: Boolean
    override val compositeKeyHash: Int
    override val compoundKeyHash: Int
    override val currentCompositionLocalMap: androidx.compose.runtime.CompositionLocalMap

    override fun startRestartGroup(key: Int): androidx.compose.runtime.Composer
    override fun endRestartGroup(): androidx.compose.runtime.ScopeUpdateScope?
    override fun skipToGroupEnd()
    override fun startGroup(key: Int)
    override fun endGroup()
    override fun end(isNode: Boolean)
    override fun startReplaceGroup(key: Int)
    override fun endReplaceGroup()
    override fun startReplaceableGroup(key: Int)
    override fun endReplaceableGroup()
    override fun startMovableGroup(key: Int, dataKey: Any?)
    override fun endMovableGroup()
    override fun startDefaults()
    override fun endDefaults()
    override fun startReusableNode()
    override fun startNode()
    override fun <T> createNode(factory: () -> T)
    override fun useNode()
    override fun endNode()
    override fun shouldExecute(parametersChanged: Boolean, flags: Int): Boolean
    override fun currentLocalMap(): androidx.compose.runtime.CompositionLocalMap

    override fun changed(value: Any?): Boolean
    override fun changed(value: Int): Boolean
    override fun changed(value: Long): Boolean
    override fun changed(value: Float): Boolean
    override fun changed(value: Double): Boolean
    override fun changed(value: Boolean): Boolean
    override fun changedInstance(value: Any?): Boolean
    override fun rememberedValue(): Any?
    override fun updateRememberedValue(value: Any?)
    override fun <T> consume(key: androidx.compose.runtime.CompositionLocal<T>): T

    companion object {
        /** The marker a slot holds before its first value is remembered. */
        val Empty: Any get() = g1.m_2.a
    }
}
