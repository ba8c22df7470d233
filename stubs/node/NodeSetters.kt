// Stand-in for node.NodeSetters, an invented-package name of the ComposeUiNode.Companion setters (NodeSetters); each is a
// named setter, and only the modifier setters matter here (Updater.set puts the modifier on the open node).
package node

object NodeSetters {
    @JvmField val setModifier = w2.g_2("setModifier")
    @JvmField val setMeasurePolicy = w2.g_2("setMeasurePolicy")
    @JvmField val setCompositeKeyHash = w2.g_2("setCompositeKeyHash")
    @JvmField val setCompositionLocals = w2.g_2("setCompositionLocals")
    @JvmField val constructor = w2.h_2()
    @JvmField val applyKeyHash = w2.g_2("applyKeyHash")
    @JvmField val factory = w2.h_2()
    @JvmField val updateNode = w2.g_2("updateNode")
    @JvmField val SET_MODIFIER = w2.g_2("SET_MODIFIER")
    @JvmField val SET_MEASURE_POLICY = w2.g_2("SET_MEASURE_POLICY")
    @JvmField val SET_LOCAL_MAP = w2.g_2("SET_LOCAL_MAP")
    @JvmField val SET_KEY_HASH = w2.g_2("SET_KEY_HASH")
    @JvmField val CONSTRUCTOR = w2.h_2()
    @JvmField val APPLY_KEY_HASH = w2.g_2("APPLY_KEY_HASH")
    @JvmField val setLocals = w2.g_2("setLocals")
    @JvmField val setKeyHash = w2.g_2("setKeyHash")
    @JvmField val setCompositionLocalMap = w2.g_2("setCompositionLocalMap")
    @JvmField val nodeConstructor = w2.h_2()
    @JvmField val deferredKeyHash = w2.g_2("deferredKeyHash")
    @JvmField val SetResolvedLocals = w2.g_2("SetResolvedLocals")
    @JvmField val SetModifier = w2.g_2("SetModifier")
    @JvmField val SetMeasurePolicy = w2.g_2("SetMeasurePolicy")
    @JvmField val SetKeyHash = w2.g_2("SetKeyHash")
    @JvmField val InitKeyHash = w2.g_2("InitKeyHash")
    @JvmField val Constructor = w2.h_2()
}
