// Stand-in for androidx.compose.runtime.ComposerImpl: runs composable bodies as plain calls (groups are no-ops, nothing
// is skipped), keeps remembered values in slots keyed by call site, holds the provided locals, records the UI node tree
// of the last pass, and recomposes its root content on the main Looper after a state write.
package androidx.compose.runtime

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.UiNode

open class ComposerImpl : Composer {
    private var content: ((Composer) -> Unit)? = null
    private val slots = HashMap<Long, Any?>()
    private val touched = HashSet<Long>()
    private val occurrences = HashMap<Long, Int>()
    private val keyStack = ArrayList<Any?>()
    private var lastKey = 0L
    private var locals: Map<CompositionLocal<*>, Any?> = emptyMap()
    private val nodeStack = ArrayList<UiNode>()
    private val pendingNodes = ArrayList<UiNode>()

    /** The root of the UI node tree the last pass built. */
    var root: UiNode = UiNode("root", null, "root")
        private set
    var isComposing = false
        private set
    var isDisposed = false
        private set

    /** Hosts [content] as this composition's root and composes it once. */
    fun setContent(content: (Composer) -> Unit) {
        this.content = content
        if (this !in active) active.add(this)
        recompose()
    }

    /** Whether the host still lives; a composition whose host is gone is disposed instead of recomposed. */
    var isAlive: () -> Boolean = { true }

    /** Runs the root content again, keeping the slots that this pass reaches. */
    fun recompose() {
        val body = content ?: return
        if (isDisposed || isComposing) return
        if (!isAlive()) {
            dispose()
            return
        }
        runPass(body)
    }

    private fun runPass(body: (Composer) -> Unit) {
        val previous = current
        current = this
        isComposing = true
        touched.clear()
        occurrences.clear()
        keyStack.clear()
        locals = emptyMap()
        nodeStack.clear()
        val newRoot = UiNode("root", null, "root")
        nodeStack.add(newRoot)
        try {
            body(this)
        } finally {
            isComposing = false
            current = previous
            nodeStack.clear()
            root = newRoot
            forgetUntouched()
            UiNode.afterPass(newRoot)
            passEnded()
        }
    }

    private fun forgetUntouched() {
        val gone = slots.keys.filter { it !in touched }
        for (key in gone) {
            val value = slots.remove(key)
            forget(value)
        }
    }

    private fun forget(value: Any?) {
        when (value) {
            is RememberObserver -> value.onForgotten()
            is KeyedSlot -> forget(value.value)
        }
    }

    /** Ends this composition: every remembered observer is forgotten. */
    fun dispose() {
        isDisposed = true
        active.remove(this)
        slots.values.toList().forEach { forget(it) }
        slots.clear()
    }

    // ---- call-site keys ----

    /** A key for the calling site: the stack frames up to the pass entry, the enclosing keys, and the repeat count. */
    internal fun siteKey(extra: Any? = null): Long {
        val frames = Throwable().stackTrace
        var hash = 1125899906842597L + extra.hashCode()
        for (frame in frames) {
            if (frame.methodName == "runPass" && frame.className == ComposerImpl::class.java.name) break
            hash = 31 * hash + frame.className.hashCode()
            hash = 31 * hash + frame.methodName.hashCode()
            hash = 31 * hash + frame.lineNumber
        }
        for (key in keyStack) hash = 31 * hash + key.hashCode()
        val count = (occurrences[hash] ?: 0) + 1
        occurrences[hash] = count
        val key = 31 * hash + count
        touched.add(key)
        return key
    }

    /** Runs [block] with [key] added to the keys of every slot inside it (source-level `key`). */
    fun <T> withKey(key: Any?, block: () -> T): T {
        keyStack.add(key)
        try {
            return block()
        } finally {
            keyStack.removeAt(keyStack.size - 1)
        }
    }

    // ---- slots ----

    override fun rememberedValue(): Any? {
        lastKey = siteKey()
        return if (slots.containsKey(lastKey)) slots[lastKey] else Composer.Empty
    }

    override fun updateRememberedValue(value: Any?) {
        val old = slots.put(lastKey, value)
        if (old !== value) {
            forget(old)
            if (value is RememberObserver) value.onRemembered()
        }
    }

    /** Source-level remember: the value stays until one of [keys] changes. */
    @Suppress("UNCHECKED_CAST")
    fun <T> cache(keys: Array<out Any?>, calculation: () -> T): T {
        // The lambda's class tells apart two remember calls on one source line.
        val key = siteKey(calculation.javaClass.name)
        val slot = slots[key] as? KeyedSlot
        if (slot != null && slot.keys.contentEquals(keys)) return slot.value as T
        val value = calculation()
        slots[key] = KeyedSlot(keys, value)
        forget(slot)
        if (value is RememberObserver) value.onRemembered()
        return value
    }

    private val saved = HashMap<Long, KeyedSlot>()

    /** rememberSaveable: like [cache], but the value outlives leaving the composition (a NavHost entry keeps it). */
    @Suppress("UNCHECKED_CAST")
    fun <T> cacheSaved(keys: Array<out Any?>, init: () -> T): T {
        val key = siteKey(init.javaClass.name)
        val slot = saved[key]
        if (slot != null && slot.keys.contentEquals(keys)) return slot.value as T
        val value = init()
        saved[key] = KeyedSlot(keys, value)
        return value
    }

    private class KeyedSlot(val keys: Array<out Any?>, val value: Any?)

    private class Box(val value: Any?)

    private fun changedValue(value: Any?, same: (Any?, Any?) -> Boolean): Boolean {
        val key = siteKey()
        val old = slots[key] as? Box
        slots[key] = Box(value)
        return old == null || !same(old.value, value)
    }

    override fun changed(value: Any?): Boolean = changedValue(value) { a, b -> a == b }
    override fun changed(value: Int): Boolean = changedValue(value) { a, b -> a == b }
    override fun changed(value: Long): Boolean = changedValue(value) { a, b -> a == b }
    override fun changed(value: Float): Boolean = changedValue(value) { a, b -> a == b }
    override fun changed(value: Double): Boolean = changedValue(value) { a, b -> a == b }
    override fun changed(value: Boolean): Boolean = changedValue(value) { a, b -> a == b }
    override fun changedInstance(value: Any?): Boolean = changedValue(value) { a, b -> a === b }

    // ---- groups: no-ops, bodies always run ----

    override val skipping: Boolean get() = false
    override val defaultsInvalid: Boolean get() = true
    override val inserting: Boolean get() = false
    override val compositeKeyHash: Int get() = nodeStack.size
    override fun startRestartGroup(key: Int): Composer = this
    override fun endRestartGroup(): ScopeUpdateScope? = null
    override fun skipToGroupEnd() {}
    override fun startReplaceGroup(key: Int) {}
    override fun endReplaceGroup() {}
    override fun startReplaceableGroup(key: Int) {}
    override fun endReplaceableGroup() {}
    override fun startMovableGroup(key: Int, dataKey: Any?) {}
    override fun endMovableGroup() {}
    override fun startDefaults() {}
    override fun startGroup(key: Int) {}
    override fun endGroup() {}

    /** Ends a group, or the node a lowered layout opened when [isNode]. */
    override fun end(isNode: Boolean) {
        if (isNode) closeNode()
    }

    override val compoundKeyHash: Int get() = compositeKeyHash
    override fun currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

    /** The current locals as lowered code calls them (a call in place of the property). */
    fun currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
    override fun endDefaults() {}
    override fun shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = true

    // ---- nodes: lowered layout calls open and close a node of the UI tree ----

    override fun startReusableNode() {}
    override fun startNode() {}
    override fun <T> createNode(factory: () -> T) {}
    override fun useNode() {
        openNode("layout", null)
    }
    override fun endNode() {
        closeNode()
    }

    /** Opens a node of the UI tree under the current one; [modifier] carries its handlers. */
    fun openNode(kind: String, modifier: Any?): UiNode {
        val parent = nodeStack.lastOrNull() ?: root
        val node = UiNode(kind, parent, siteKey().toString())
        node.attach(modifier)
        parent.children.add(node)
        nodeStack.add(node)
        return node
    }

    fun closeNode() {
        if (nodeStack.size > 1) nodeStack.removeAt(nodeStack.size - 1)
    }

    /** The innermost open node, where Text and handlers of the running call land. */
    val currentNode: UiNode get() = nodeStack.lastOrNull() ?: root

    // ---- locals ----

    @Suppress("UNCHECKED_CAST")
    override fun <T> consume(key: CompositionLocal<T>): T =
        if (locals.containsKey(key)) locals[key] as T else key.defaultFactory()

    override val currentCompositionLocalMap: CompositionLocalMap get() = CompositionLocalMap(locals)

    /** Runs [block] with [values] provided. */
    fun <T> withLocals(values: Array<out ProvidedValue<*>>, block: () -> T): T {
        val saved = locals
        locals = locals + values.map { it.compositionLocal to it.value }
        try {
            return block()
        } finally {
            locals = saved
        }
    }

    companion object {
        /** The composer of the pass that runs now, if any. */
        @JvmStatic
        var current: ComposerImpl? = null
            internal set

        /** Hosted compositions; a state write recomposes them. */
        internal val active = ArrayList<ComposerImpl>()
        private var scheduled = false
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        private var writtenDuringPass = false
        private var passesInARow = 0

        /**
         * Called on a state write: recomposes every hosted composition on the main Looper. A write made while a pass
         * runs asks for one more pass after it, up to a bound, so a value that keeps changing cannot loop for ever.
         */
        @JvmStatic
        fun scheduleRecompose() {
            if (active.any { it.isComposing }) {
                writtenDuringPass = true
                return
            }
            passesInARow = 0
            post()
        }

        private val recomposeAll = Runnable {
            scheduled = false
            active.toList().forEach { it.recompose() }
        }

        // A pass posted to a Looper that was since reset (as between tests) never runs: only a pass still queued counts.
        private fun post() {
            if ((scheduled && handler.hasCallbacks(recomposeAll)) || active.isEmpty()) return
            scheduled = true
            handler.post(recomposeAll)
        }

        /** Runs a pass that a state write has queued now, so a press reads the tree of the latest state. */
        fun runQueuedPass() {
            if (!scheduled || !handler.hasCallbacks(recomposeAll)) return
            handler.removeCallbacks(recomposeAll)
            recomposeAll.run()
        }

        /** After a pass: a write made during it asks for one more pass. */
        internal fun passEnded() {
            if (!writtenDuringPass) return
            writtenDuringPass = false
            if (++passesInARow < 10) post()
        }
    }
}
