package app.player

/**
 * With accessOrder true, reads refresh an entry, so eviction drops the least recently used.
 */
class LruCacheMap<K : Any, V : Any>(
    initialCapacity: Int,
    private val maxSize: Int,
    loadFactor: Float = 0.75f,
    accessOrder: Boolean = true,
) : LinkedHashMap<K, V>(initialCapacity, loadFactor, accessOrder) {
    /**
     * Caps the map at 64 entries, kept in access order.
     */
    constructor(initialCapacity: Int) : this(initialCapacity, 64)

    /**
     * The form SubtitleStyles builds its primary (kind 0) and secondary (kind 1) caches with: the same
     * settings for both, capped at 64 entries; no reader tells the kinds apart.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(loadFactor: Float, initialCapacity: Int, kind: Int, accessOrder: Boolean) :
        this(initialCapacity, 64, loadFactor, accessOrder)

    // Drops the eldest entry once the map holds more than maxSize entries.
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
