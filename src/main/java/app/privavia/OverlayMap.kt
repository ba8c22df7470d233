package app.privavia

import maps.MapEntrySet

internal class OverlayMap(
    private val base: Map<String, Set<String>>,
    private val overlay: LinkedHashMap<String, Set<String>>,
) : AbstractMap<String, Set<String>>() {
    /**
     * Overlay keys already in base are dropped here so a key in both maps counts once in size.
     */
    private val extraKeys = overlay.keys.filter { it !in base }
    override val size: Int = base.size + extraKeys.size

    private val entryView = MapEntrySet(this)

    // Values from the overlay take precedence over the base values.
    override fun get(key: String): Set<String>? = overlay[key] ?: base[key]

    override fun containsKey(key: String): Boolean = key in overlay || key in base

    override fun isEmpty(): Boolean = size == 0

    // The entry view reads the keys: base first, then the overlay's own.
    override val keys: Set<String> get() = base.keys + extraKeys

    override val entries: Set<Map.Entry<String, Set<String>>>
        get() = entryView
}
