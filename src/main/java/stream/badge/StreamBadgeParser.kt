/*
 * Turns a badge JSON payload into a BadgeGroup marked as default, dropping filters that lack a
 * name or pattern and filling missing fields with empty strings or true flags. Decoding failures
 * surface only as IllegalArgumentException.
 */
package stream.badge

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object StreamBadgeParser {
    /**
     * Lenient decoding that ignores unknown keys lets payloads with extra fields or loose syntax
     * still parse.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    fun parse(sourceUrl: String, payload: String): BadgeGroup {
        // Serialization errors and argument errors from decoding are both rethrown with the same
        // prefix, so callers need to catch only IllegalArgumentException.
        val parsed = try {
            json.decodeFromString(StreamBadgePayload.serializer(), payload)
        } catch (error: SerializationException) {
            throw IllegalArgumentException("Invalid badge JSON: ${error.message.orEmpty()}")
        } catch (error: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid badge JSON: ${error.message.orEmpty()}")
        }

        val filters = parsed.filters
            .mapNotNull { filter ->
                val name = filter.name.orEmpty().trim()
                val pattern = filter.pattern.orEmpty().trim()
                // Name and pattern are trimmed first, so a filter whose pattern is only whitespace
                // is dropped too.
                if (name.isBlank() || pattern.isBlank()) return@mapNotNull null
                StreamBadgeFilter(
                    id = filter.id.orEmpty(),
                    groupId = filter.groupId.orEmpty(),
                    name = name,
                    pattern = pattern,
                    imageURL = filter.imageURL.orEmpty(),
                    isEnabled = filter.isEnabled ?: true,
                    tagColor = filter.tagColor.orEmpty(),
                    tagStyle = filter.tagStyle.orEmpty(),
                    textColor = filter.textColor.orEmpty(),
                    borderColor = filter.borderColor.orEmpty()
                )
            }
        val groups = parsed.groups
            .map { group ->
                StreamBadgeFilterGroup(
                    id = group.id.orEmpty(),
                    name = group.name.orEmpty(),
                    tagStyle = group.tagStyle.orEmpty(),
                    matchAny = group.matchAny ?: true
                )
            }

        // Groups are not checked here, so a payload with groups but no usable filters still fails.
        require(filters.isNotEmpty()) { "Badge import did not contain any usable filters." }
        return BadgeGroup(sourceUrl = sourceUrl.trim(), filters = filters, groups = groups, isDefault = true)
    }
}
