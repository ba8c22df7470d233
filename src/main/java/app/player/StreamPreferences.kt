package app.player

/**
 * The player's stream preferences of this session: per title, the addons auto-pick leaves out
 * because a stream of theirs failed to play it.
 */
class StreamPreferences {
    private val excluded = HashMap<String, MutableSet<String>>()

    /** The addons left out for [type]/[id]. */
    @Synchronized
    fun addonNamesFor(type: String, id: String): Set<String> = excluded["$type|$id"]?.toSet() ?: emptySet()

    /** Leaves [addonName] out of auto-pick for [type]/[id]. */
    @Synchronized
    fun exclude(type: String, id: String, addonName: String) {
        excluded.getOrPut("$type|$id") { LinkedHashSet() }.add(addonName)
    }
}
