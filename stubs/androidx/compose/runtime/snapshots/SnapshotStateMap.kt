// Stand-in for androidx.compose.runtime.snapshots.SnapshotStateMap: a map whose changes recompose.
package androidx.compose.runtime.snapshots

import androidx.compose.runtime.ComposerImpl

/**
 * Edits through keys, values or entries don't recompose here, unlike Compose.
 */
open class SnapshotStateMap<K, V> private constructor(private val map: LinkedHashMap<K, V>) : MutableMap<K, V> by map {
    constructor() : this(LinkedHashMap())

    override fun put(key: K, value: V): V? = map.put(key, value).also { ComposerImpl.scheduleRecompose() }
    override fun putAll(from: Map<out K, V>) = map.putAll(from).also { ComposerImpl.scheduleRecompose() }
    override fun remove(key: K): V? = map.remove(key).also { ComposerImpl.scheduleRecompose() }
    override fun clear() = map.clear().also { ComposerImpl.scheduleRecompose() }
}
