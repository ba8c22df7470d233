// Stand-in for androidx.datastore.preferences.core.MutablePreferences (Android DataStore, not served on Maven Central).
package androidx.datastore.preferences.core

/** Preferences that can be changed until they are frozen (after an edit completes). */
class MutablePreferences internal constructor(
    internal val preferencesMap: MutableMap<Preferences.Key<*>, Any> = LinkedHashMap(),
    startFrozen: Boolean = false,
) : Preferences() {
    private var frozen = startFrozen

    internal fun freeze() {
        frozen = true
    }

    private fun checkNotFrozen() {
        check(!frozen) { "Preferences can no longer be changed once the edit has returned." }
    }

    /** [checkNotFrozen] and the backing map, under the names minified callers use to clear the map directly. */
    fun checkMutable() = checkNotFrozen()

    val map: MutableMap<Key<*>, Any> get() = preferencesMap

    override fun <T> contains(key: Key<T>): Boolean = preferencesMap.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = preferencesMap[key] as T?

    override fun asMap(): Map<Key<*>, Any> = java.util.Collections.unmodifiableMap(LinkedHashMap(preferencesMap))

    /** Sets [key] to [value]; a null value removes the key. Sets are stored as unmodifiable copies. */
    operator fun <T> set(key: Key<T>, value: T) {
        checkNotFrozen()
        when (value) {
            null -> remove(key)
            is Set<*> -> preferencesMap[key] = java.util.Collections.unmodifiableSet(LinkedHashSet(value))
            else -> preferencesMap[key] = value
        }
    }

    /** [set] under the names minified callers use. */
    fun <T> write(key: Key<T>, value: T) = set(key, value)

    fun <T> e(key: Key<T>, value: T) = set(key, value)

    fun <T> d(key: Key<T>): T? = remove(key)

    /** [set] without the value's type checked against the key's (the minified unchecked setter). */
    @Suppress("UNCHECKED_CAST")
    fun f(key: Key<*>, value: Any?) = set(key as Key<Any?>, value)

    fun putAll(vararg pairs: Pair<*>) {
        checkNotFrozen()
        for (pair in pairs) {
            @Suppress("UNCHECKED_CAST")
            set(pair.key as Key<Any?>, pair.value)
        }
    }

    operator fun plusAssign(prefs: Preferences) {
        checkNotFrozen()
        preferencesMap.putAll(prefs.asMap())
    }

    operator fun <T> minusAssign(key: Key<T>) {
        remove(key)
    }

    fun <T> remove(key: Key<T>): T? {
        checkNotFrozen()
        @Suppress("UNCHECKED_CAST")
        return preferencesMap.remove(key) as T?
    }

    fun clear() {
        checkNotFrozen()
        preferencesMap.clear()
    }

    override fun equals(other: Any?): Boolean = other is MutablePreferences && other.preferencesMap == preferencesMap

    override fun hashCode(): Int = preferencesMap.hashCode()

    override fun toString(): String = preferencesMap.entries.joinToString(",\n", "{\n", "\n}") { "  ${it.key.name} = ${it.value}" }
}
