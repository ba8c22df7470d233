// Stand-in for androidx.datastore.preferences.core.Preferences (Android DataStore, not served on Maven Central).
package androidx.datastore.preferences.core

/** An immutable map of typed keys to values. */
abstract class Preferences internal constructor() {

    /** A key named [name]; two keys with the same name are the same key. */
    class Key<T> internal constructor(val name: String) {
        infix fun to(value: T): Pair<T> = Pair(this, value)

        override fun equals(other: Any?): Boolean = other is Key<*> && other.name == name

        override fun hashCode(): Int = name.hashCode()

        override fun toString(): String = name
    }

    /** A key and its value, for [mutablePreferencesOf]. */
    class Pair<T> internal constructor(internal val key: Key<T>, internal val value: T)

    abstract operator fun <T> contains(key: Key<T>): Boolean

    abstract operator fun <T> get(key: Key<T>): T?

    abstract fun asMap(): Map<Key<*>, Any>

    /** [get] under the names minified callers use. */
    fun <T> read(key: Key<T>): T? = get(key)

    fun <T> b(key: Key<T>): T? = get(key)

    fun toMutablePreferences(): MutablePreferences = MutablePreferences(LinkedHashMap(asMap()), startFrozen = false)

    fun toPreferences(): Preferences = MutablePreferences(LinkedHashMap(asMap()), startFrozen = true)
}
