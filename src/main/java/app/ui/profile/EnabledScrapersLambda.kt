/*
 * Combines a list with a Boolean flag; a false flag always yields an empty list, and a true one
 * yields the list unchanged for kind 0, the sorted distinct names of enabled entries for kind 1,
 * or the enabled entries themselves for other kinds.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.ScraperInfo

@Suppress("UNCHECKED_CAST")
class EnabledScrapersLambda(private val kind: Int) : suspend (Any?, Any?) -> Any? {
    /**
     * The no-argument form selects kind 0.
     */
    constructor() : this(0)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scrapers = first as List<*>
                val enabledOnly = second as Boolean
                if (!enabledOnly) {
                    emptyList<String>()
                } else {
                    scrapers
                }
            }
            1 -> {
                // this variant receives the flag first and the list second
                val enabledOnly = first as Boolean
                val scrapers = second as List<ScraperInfo>
                if (!enabledOnly) {
                    emptyList<String>()
                } else {
                    // Enabled names b, a, b become [a, b].
                    scrapers.filter { it.enabled }.map { it.name }.distinct().sorted()
                }
            }
            else -> {
                val scrapers = first as List<ScraperInfo>
                val enabledOnly = second as Boolean
                if (enabledOnly) {
                    scrapers.filter { it.enabled }
                } else {
                    emptyList()
                }
            }
        }
    }
}
