// Stands in for androidx.lifecycle.SavedStateHandle under its minified name (s0_2), where a() reads a key.
package androidx.lifecycle

class s0_2(initialState: Map<String, Any?> = emptyMap()) : SavedStateHandle(initialState) {
    fun <T> a(key: String): T? = get(key)
}
