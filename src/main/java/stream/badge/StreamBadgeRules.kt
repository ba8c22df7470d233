/*
 * Holds up to three imported badge sources keyed by trimmed, case-insensitive source URL, with
 * exactly one marked default whenever any remain. Each change method returns a new copy passed
 * through normalized(), which drops blank or filterless sources, lets a later duplicate replace an
 * earlier one in its position, and repairs the default flag.
 */
package stream.badge

import kotlinx.serialization.Serializable

@Serializable
data class StreamBadgeRules(
    val imports: List<BadgeGroup> = emptyList()
) {
    val hasImports: Boolean
        get() = imports.isNotEmpty()

    /** [hasImports] as the PreferencesUpdateLambda and StreamBadgeUtils call it. */
    fun hasImports() = hasImports

    /**
     * Counts enabled filters of the default source, falling back to the first source when none is
     * flagged, and to 0 when there are no sources.
     */
    val activeFilterCount: Int
        get() = imports
            .firstOrNull { it.isDefault }
            ?.filters
            ?.count { it.isEnabled }
            ?: imports.firstOrNull()?.filters?.count { it.isEnabled }
            ?: 0

    fun selectSource(sourceUrl: String): StreamBadgeRules {
        val normalizedSourceUrl = sourceUrl.trim()
        // A blank or unknown URL leaves the selection as it was, apart from normalization.
        if (normalizedSourceUrl.isBlank() || imports.none { it.sourceUrl.equals(normalizedSourceUrl, ignoreCase = true) }) {
            return normalized()
        }

        return copy(
            imports = imports.map { group ->
                group.copy(isDefault = group.sourceUrl.equals(normalizedSourceUrl, ignoreCase = true))
            }
        ).normalized()
    }

    fun withImport(import: BadgeGroup): StreamBadgeRules {
        val normalizedSource = import.sourceUrl.trim()
        if (normalizedSource.isBlank()) return normalized()
        val importedGroup = import.copy(sourceUrl = normalizedSource, isDefault = true)
        val nextImports = if (imports.any { it.sourceUrl.equals(normalizedSource, ignoreCase = true) }) {
            imports.map { current ->
                if (current.sourceUrl.equals(normalizedSource, ignoreCase = true)) importedGroup else current
            }
        } else {
            // A new source keeps at most the two most recent existing sources, so the total stays
            // at three; for example sources A, B, C plus D gives B, C, D.
            normalized().imports.takeLast(2) + importedGroup
        }.map { group ->
            group.copy(
                isDefault = group.sourceUrl.equals(normalizedSource, ignoreCase = true)
            )
        }
        return copy(imports = nextImports).normalized()
    }

    fun normalized(): StreamBadgeRules {
        val deduplicated = mutableListOf<BadgeGroup>()
        imports.forEach { group ->
            val sourceUrl = group.sourceUrl.trim()
            if (sourceUrl.isBlank() || group.filters.isEmpty()) return@forEach
            val normalizedGroup = group.copy(sourceUrl = sourceUrl)
            val existingIndex = deduplicated.indexOfFirst { it.sourceUrl.equals(sourceUrl, ignoreCase = true) }
            if (existingIndex >= 0) {
                deduplicated[existingIndex] = normalizedGroup
            } else if (deduplicated.size < 3) {
                deduplicated.add(normalizedGroup)
            }
        }

        if (deduplicated.isEmpty()) return copy(imports = emptyList())

        // The first flagged group stays default and any others are cleared; with none flagged, the
        // first group becomes default.
        val defaultIndex = deduplicated.indexOfFirst { it.isDefault }.takeIf { it >= 0 } ?: 0
        return copy(
            imports = deduplicated.mapIndexed { index, group ->
                group.copy(isDefault = index == defaultIndex)
            }
        )
    }

    override fun toString(): String =
        "StreamBadgeRules(imports=${imports.size}, activeFilters=$activeFilterCount, groups=${imports.sumOf { it.groups.size }})"
}
