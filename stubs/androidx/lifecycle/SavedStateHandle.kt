// Stands in for androidx.lifecycle.SavedStateHandle (lifecycle-viewmodel-savedstate is an Android AAR,
// not on Maven Central): the key-value state a view model is created with, e.g. navigation arguments.
package androidx.lifecycle

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras

open class SavedStateHandle(initialState: Map<String, Any?> = emptyMap()) {
    private val values = LinkedHashMap(initialState)

    operator fun <T> get(key: String): T? {
        @Suppress("UNCHECKED_CAST")
        return values[key] as T?
    }

    operator fun <T> set(key: String, value: T?) {
        values[key] = value
    }

    fun contains(key: String): Boolean = values.containsKey(key)

    fun put(key: String, value: Any?) = set(key, value)

    /** set under its minified name, as lowered callers write it. */
    fun c(key: String, value: Any?) = set(key, value)

    companion object {
        /** The arguments a view model's owner hands on, as a Bundle. */
        @JvmField
        val DEFAULT_ARGS_KEY = object : CreationExtras.Key<Bundle> {}

        @JvmStatic
        fun fromExtras(extras: CreationExtras): s0_2 {
            val args = extras[DEFAULT_ARGS_KEY]
            @Suppress("DEPRECATION")
            return s0_2(args?.keySet()?.associateWith { args.get(it) } ?: emptyMap())
        }
    }
}
