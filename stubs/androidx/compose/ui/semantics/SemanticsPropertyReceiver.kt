// Stand-in for androidx.compose.ui.semantics.SemanticsPropertyReceiver: collects a node's semantics properties.
package androidx.compose.ui.semantics

open class SemanticsPropertyReceiver {
    val properties = LinkedHashMap<String, Any?>()
    operator fun set(key: String, value: Any?) {
        properties[key] = value
    }
}
