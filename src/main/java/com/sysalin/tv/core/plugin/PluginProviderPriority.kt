package com.sysalin.tv.core.plugin

import com.sysalin.tv.domain.model.scraperIdFromPluginBingeGroup

private fun <T> List<T>.mostPlayedProviderId(
    id: (T) -> String,
    stats: Map<String, PluginProviderPlayStat>
): String? {
    // Providers without a play stat are skipped; the result is the winner's id, or null when none
    // has stats.
    return fold(null as T?) { best, provider ->
        val stat = stats[id(provider)] ?: return@fold best
        if (best != null) {
            // Non-null because best is only ever set to a provider whose stat exists.
            val bestStat = stats[id(best)]!!
            when {
                stat.count > bestStat.count -> provider
                // Equal counts go to the provider played more recently.
                stat.count == bestStat.count && stat.latestIndex > bestStat.latestIndex -> provider
                else -> best
            }
        } else {
            provider
        }
    }?.let(id)
}

/**
 * Orders plugin providers for playback: [priorityBingeGroup] when it matches a plugin scraper,
 * otherwise the most-played provider (ties go to the one played last).
 */
fun <T> List<T>.orderForPluginPlayback(
    id: (T) -> String,
    priorityBingeGroup: String?,
    stats: Map<String, PluginProviderPlayStat>
): List<T> {
    if (size < 2) return this
    val priorityScraperId = scraperIdFromPluginBingeGroup(priorityBingeGroup)
        ?.takeIf { scraperId -> any { id(it) == scraperId } }
    val priorityProviderId = priorityScraperId ?: mostPlayedProviderId(id, stats) ?: return this
    val index = indexOfFirst { id(it) == priorityProviderId }
    // Zero means it is already first, so there is nothing to move.
    if (index <= 0) return this
    return toMutableList().apply {
        // Only one element moves to the front and the rest keep their order, e.g. [a, b, c] with c
        // preferred gives [c, a, b].
        add(0, removeAt(index))
    }
}

fun <T> List<T>.planPluginRun(
    id: (T) -> String,
    priorityBingeGroup: String?,
    stats: Map<String, PluginProviderPlayStat>,
    preferredOnly: Boolean
): PluginRunPlan<T> {
    val ordered = orderForPluginPlayback(id, priorityBingeGroup, stats)
    if (!preferredOnly) return PluginRunPlan(preferred = null, others = ordered)
    val preferred = preferredPluginProvider(id, priorityBingeGroup, stats)
        ?: return PluginRunPlan(preferred = null, others = ordered)
    // Drops every entry with the preferred id, duplicates included.
    val others = ordered.filter { id(it) != id(preferred) }
    return PluginRunPlan(preferred = preferred, others = others)
}

/** Counts plays per trimmed provider id and records the index of each id's latest play. */
fun pluginProviderPlayStats(plays: List<String>): Map<String, PluginProviderPlayStat> {
    if (plays.isEmpty()) return emptyMap()
    val counts = LinkedHashMap<String, PluginProviderPlayStat>()
    plays.forEachIndexed { index, id ->
        val key = id.trim()
        // Blank ids are dropped, but index still counts them, so latestIndex is the position in
        // plays.
        if (key.isEmpty()) return@forEachIndexed
        val previous = counts[key]
        counts[key] = PluginProviderPlayStat(
            count = (previous?.count ?: 0) + 1,
            latestIndex = index
        )
    }
    return counts
}

/**
 * Resolves the preferred plugin provider used when only the preferred provider should run.
 * Returns null when the list is empty, or when there is no matching binge-group scraper and no play history.
 */
fun <T> List<T>.preferredPluginProvider(
    id: (T) -> String,
    priorityBingeGroup: String?,
    stats: Map<String, PluginProviderPlayStat>
): T? {
    if (isEmpty()) return null
    val priorityScraperId = scraperIdFromPluginBingeGroup(priorityBingeGroup)
        ?.takeIf { scraperId -> any { id(it) == scraperId } }
    val preferredId = priorityScraperId
        ?: mostPlayedProviderId(id, stats)
        ?: return null
    return firstOrNull { id(it) == preferredId }
}
