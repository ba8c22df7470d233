// Stand-in for node.ComposeNodeSetters, an invented-package name of the ComposeUiNode.Companion setters (ComposeNodeSetters); each is a
// named setter, and only the modifier setters matter here (Updater.set puts the modifier on the open node).
package node

object ComposeNodeSetters {
    @JvmField val setModifier = w2.g_2("setModifier")
    @JvmField val setMeasurePolicy = w2.g_2("setMeasurePolicy")
    @JvmField val setLocalMap = w2.g_2("setLocalMap")
    @JvmField val setCompositeKeyHash = w2.g_2("setCompositeKeyHash")
    @JvmField val nodeFactory = w2.h_2()
    @JvmField val setKeyHash = w2.g_2("setKeyHash")
    @JvmField val compositeKeyHashUpdate = w2.g_2("compositeKeyHashUpdate")
    @JvmField val SET_MODIFIER = w2.g_2("SET_MODIFIER")
    @JvmField val SET_MEASURE_POLICY = w2.g_2("SET_MEASURE_POLICY")
    @JvmField val SET_LOCALS = w2.g_2("SET_LOCALS")
    @JvmField val SET_KEY_HASH = w2.g_2("SET_KEY_HASH")
    @JvmField val NEW_NODE = w2.h_2()
    @JvmField val INIT = w2.g_2("INIT")
    @JvmField val attachHook = w2.g_2("attachHook")
    @JvmField val applyKeyHash = w2.g_2("applyKeyHash")
    @JvmField val setLocals = w2.g_2("setLocals")
    @JvmField val reconcileBlock = w2.g_2("reconcileBlock")
    @JvmField val nodeConstructor = w2.h_2()
    @JvmField val initNode = w2.g_2("initNode")
    @JvmField val create = w2.h_2()
}
