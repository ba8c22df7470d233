/*
 * Compiles user badge rules into regex rules and tests streams against them. compileRules keeps
 * enabled filters from enabled import groups and pairs each valid pattern with an optional
 * lowercase literal hint. collectSearchTerms gathers a stream's normalized text fields. matchesAny
 * screens each text with that hint through containsIgnoreCase before running the regex.
 */
package stream.badge

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBadge
import java.util.regex.Pattern

object StreamBadgeUtils {

    val WHITESPACE = Regex("\\s+")
    private const val SPECIAL_CHARS = "\\[](){}*+?|^\$."

    fun collectSearchTerms(stream: Stream): List<String> {
        val resolve = stream.clientResolve
        val parsed = resolve?.stream?.raw?.parsed
        val stringsToCheck = listOfNotNull(
            resolve?.stream?.raw?.filename,
            resolve?.filename,
            stream.behaviorHints?.filename,
            stream.bellebexCacheStatus?.cachedName,
            resolve?.stream?.raw?.torrentName,
            resolve?.torrentName,
            stream.name,
            stream.title,
            stream.description,
            parsed?.rawTitle,
            parsed?.parsedTitle,
            parsed?.resolution,
            parsed?.quality,
            parsed?.codec,
            parsed?.edition,
            parsed?.audio?.joinToString(" "),
            parsed?.channels?.joinToString(" "),
            parsed?.hdr?.joinToString(" "),
            parsed?.group,
            stream.addonName
        ).map {
            // Whitespace runs collapse to one space before blank and duplicate strings are
            // dropped.
            it.replace(WHITESPACE, " ").trim()
        }.filter {
            it.isNotBlank()
        }.distinct()
        // With two or more terms, one extra text joining them all is appended so a pattern can
        // span fields; for example, "Movie" and "1080p" also give "Movie 1080p".
        return if (stringsToCheck.size > 1) {
            stringsToCheck + stringsToCheck.joinToString(" ")
        } else {
            stringsToCheck
        }
    }

    fun compileRules(rules: StreamBadgeRules): List<CompiledBadgeRule> {
        if (!rules.hasImports()) return emptyList()

        val filters = rules.normalized().imports
            .filter { it.enabled }
            .flatMap { group ->
                group.filters.mapNotNull { filter ->
                    if (!filter.isEnabled) return@mapNotNull null
                    val label = filter.name.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    val pattern = filter.pattern.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    // An invalid regex drops only this filter instead of failing the whole
                    // compile.
                    val matcher = runCatching { Pattern.compile(pattern) }.getOrNull() ?: return@mapNotNull null

                    CompiledBadgeRule(
                        shortLabel = label,
                        badge = StreamBadge(
                            label = label,
                            imageURL = filter.imageURL,
                            tagColor = filter.tagColor,
                            style = filter.tagStyle,
                            textColor = filter.textColor,
                            borderColor = filter.borderColor
                        ),
                        matcher = matcher,
                        lazyValue = lazyValueOf(pattern),
                        group = filter.groupId
                    )
                }
            }

        return filters
    }

    // Lowercase plain literal that a text must contain before the regex is tried, or null if the pattern has none.
    private fun lazyValueOf(pattern: String): String? =
        if (pattern.length < 2 || pattern.any { it in SPECIAL_CHARS }) {
            // An alternation can match without any single literal, so no hint is derived.
            if (pattern.contains('|')) null
            else {
                // Word boundaries, the (?i) flag and parentheses are removed; for example,
                // (?i)\bHDR\b reduces to HDR, which gives the hint hdr.
                val stripped = pattern
                    .replace("\\b", "")
                    .replace("(?i)", "")
                    .replace("(?:", "")
                    .replace("(", "")
                    .replace(")", "")
                // A result that is still special or shorter than two characters gives no hint; for
                // example, DV.* keeps its dot and yields null.
                if (stripped.length >= 2 && stripped.none { it in SPECIAL_CHARS }) stripped.lowercase() else null
            }
        } else {
            // This branch runs only for a plain literal of two or more characters; for example,
            // Atmos gives atmos.
            pattern.lowercase()
        }

    // Expects the needle to be lowercase already; only the haystack is lowercased.
    fun containsIgnoreCase(haystack: String, needle: String): Boolean {
        val hLen = haystack.length
        val nLen = needle.length
        // An empty needle matches at index 0 and returns true.
        if (nLen > hLen) return false

        val last = hLen - nLen
        var i = 0
        while (i <= last) {
            var matched = true
            var j = 0
            while (j < nLen) {
                // Each character is lowercased during the scan, so no lowercased copy of the
                // haystack is made.
                if (haystack[i + j].lowercaseChar() != needle[j]) {
                    matched = false
                    break
                }
                j++
            }
            if (matched) return true
            i++
        }
        return false
    }

    fun matchesAny(rule: CompiledBadgeRule, texts: List<String>): Boolean {
        val fastHint = rule.lazyValue
        val matcher = rule.localMatcher.get() ?: return false
        return texts.any { text ->
            if (fastHint != null && !containsIgnoreCase(text, fastHint)) return@any false
            // reset rebinds the one matcher to each text in turn.
            matcher.reset(text)
            matcher.find()
        }
    }
}
