package com.sysalin.tv.domain.model

const val PLUGIN_BINGE_GROUP_PREFIX = "local-plugin-"
private const val PLUGIN_BINGE_GROUP_SEPARATOR = "|"

/**
 * Builds "local-plugin-<scraperId>|<tokens>". For example, scraper "abc" with name "Foo" and
 * quality "2160p" gives "local-plugin-abc|2160 foo". The url argument never affects the result.
 */
fun pluginBingeGroup(
    scraperId: String,
    @Suppress("UNUSED_PARAMETER") url: String? = null,
    name: String? = null,
    title: String? = null,
    language: String? = null,
    quality: String? = null
): String {
    val tokens = pluginIdentityTokens(name = name, title = title, language = language, quality = quality)
    // With no tokens the separator is left out, leaving only the prefix and the scraper id.
    return if (tokens.isEmpty()) {
        "$PLUGIN_BINGE_GROUP_PREFIX$scraperId"
    } else {
        buildString {
            append(PLUGIN_BINGE_GROUP_PREFIX)
            append(scraperId)
            append(PLUGIN_BINGE_GROUP_SEPARATOR)
            append(tokens.joinToString(" "))
        }
    }
}

/**
 * A null or blank value on either side never matches. Equal strings match; otherwise the candidate
 * matches only if it would be picked as the sole same-scraper candidate.
 */
fun pluginBingeGroupMatches(candidate: String?, target: String?): Boolean {
    val candidateValue = candidate?.trim().orEmpty()
    val targetValue = target?.trim().orEmpty()
    if (candidateValue.isEmpty() || targetValue.isEmpty()) return false
    return candidateValue == targetValue ||
        indexOfPluginBingeMatch(
            targetGroup = targetValue,
            candidateGroups = listOf(candidateValue),
        ) != null
}

fun pluginIdentityTokens(
    name: String? = null,
    title: String? = null,
    language: String? = null,
    quality: String? = null
): List<String> = tokenizePluginText(name, title, language, quality)

/**
 * The id ends at the first "|", so a scraper id containing "|" comes back cut short. Returns null
 * when the prefix is absent or the id is blank.
 */
fun scraperIdFromPluginBingeGroup(bingeGroup: String?): String? {
    val value = bingeGroup?.trim().orEmpty()
    if (!value.startsWith(PLUGIN_BINGE_GROUP_PREFIX)) return null
    return value.removePrefix(PLUGIN_BINGE_GROUP_PREFIX)
        .substringBefore(PLUGIN_BINGE_GROUP_SEPARATOR)
        .takeIf { it.isNotBlank() }
}

/**
 * Selects the index of the candidate whose plugin identity best matches
 * [targetGroup]. Only candidates of the same scraper are considered. A single
 * candidate is accepted only when every resolution token in the target is
 * present in the candidate; otherwise null is returned.
 *
 * With multiple candidates, only those carrying the target's resolution
 * compete. Among them, candidates holding all of the target's distinctive
 * tokens win, preferring the fewest tokens beyond those shared by all
 * candidates, ties broken by lowest original index. Failing that, the
 * candidate with the most overlapping letter tokens, then the largest
 * overlap, wins.
 */
fun indexOfPluginBingeMatch(
    targetGroup: String?,
    candidateGroups: List<String?>
): Int? {
    val scraperId = scraperIdFromPluginBingeGroup(targetGroup) ?: return null

    data class PluginCandidate(val index: Int, val tokens: Set<String>)

    // Smaller is better: the candidate with the FEWEST tokens outside
    // [extraTokens] wins. Tie-break on lowest original index.
    fun pickClosest(pool: List<PluginCandidate>, extraTokens: Set<String>): Int? {
        /**
         * Example: with candidates {1080, foo, hdr} and {1080, foo} and shared tokens {1080, foo},
         * the scores are 1 and 0, so the second wins.
         */
        return pool.minWithOrNull(
            compareBy<PluginCandidate> { (it.tokens - extraTokens).size }
                .thenBy { it.index }
        )?.index
    }

    val relevant = candidateGroups
        .mapIndexedNotNull { index, candidate ->
            if (scraperIdFromPluginBingeGroup(candidate) != scraperId) return@mapIndexedNotNull null
            PluginCandidate(index, tokensOfPluginBingeGroup(candidate))
        }

    if (relevant.isEmpty()) return null

    val targetTokens = tokensOfPluginBingeGroup(targetGroup)
    // A target without tokens accepts the first same-scraper candidate in list order.
    if (targetTokens.isEmpty()) return relevant.first().index

    // Single-candidate path: the candidate must contain every resolution token
    // of the target — e.g. an earlier "2160" must not silently downgrade to a 1080 sibling.
    if (relevant.size == 1) {
        val sole = relevant.first()
        val targetResolutions = targetTokens.filterTo(mutableSetOf(), ::isResolutionToken)
        val carriesTargetQuality = targetResolutions.all { it in sole.tokens }
        return if (carriesTargetQuality) relevant.first().index else null
    }

    // Multiple-candidate path: only candidates with the target's resolution compete.
    val candidateIntersection = relevant
        .map { it.tokens }
        .reduce { lhs, rhs -> lhs.intersect(rhs) }
    val candidateUnion = relevant
        .map { it.tokens }
        .reduce { lhs, rhs -> lhs + rhs }

    // Distinctive target tokens only count when they exist on at least one candidate
    val anchoredTarget = (targetTokens intersect candidateUnion) - candidateIntersection
    val targetResolutions = targetTokens.filterTo(mutableSetOf(), ::isResolutionToken)
    val anchoredResolutions = targetResolutions intersect candidateUnion

    // If the target carries a resolution that no candidate has anymore,
    // refuse same-scraper fallback so we never silently downgrade quality.
    if (targetResolutions.isNotEmpty() && anchoredResolutions.isEmpty()) return null

    val sameResolutionPool = relevant.filter { candidate ->
        anchoredResolutions.all { it in candidate.tokens }
    }
    if (sameResolutionPool.isEmpty()) return null

    val extraTarget = anchoredTarget - targetResolutions

    // Stage 1: candidates containing all of the target's distinctive
    // non-resolution tokens. Pick the candidate with the FEWEST extra tokens.
    val subset1Pool = sameResolutionPool.filter { candidate ->
        extraTarget.all { it in candidate.tokens }
    }
    // When extraTarget is empty every same-resolution candidate passes, so the pick falls to the
    // fewest extra tokens.
    if (subset1Pool.isNotEmpty()) {
        return pickClosest(subset1Pool, candidateIntersection)
    }

    // Stage 2: partial overlap, ranked by overlapping tokens containing
    // letters, then by overlap size.
    data class PluginPartialCandidate(
        val candidate: PluginCandidate,
        val textMatches: Int,
        val overlapCount: Int
    )

    val partialCandidates = sameResolutionPool.mapNotNull { candidate ->
        val overlap = extraTarget intersect candidate.tokens
        val textMatches = overlap.count { token -> token.any { it.isLetter() } }
        if (overlap.isEmpty()) {
            null
        } else {
            PluginPartialCandidate(candidate, textMatches, overlap.size)
        }
    }
    // Candidates with no overlap were dropped, so null means nothing matched. maxWithOrNull keeps
    // the first of equal maxima, which favours the lower index.
    return partialCandidates
        .maxWithOrNull(compareBy({ it.textMatches }, { it.overlapCount }))
        ?.candidate
        ?.index
}

/**
 * Video heights a pure-digit token must match to count as a resolution token.
 * Besides these, "1k", "2k", "4k" and "8k" are treated as resolution tokens.
 */
private val RESOLUTION_HEIGHTS = setOf(360, 480, 540, 576, 720, 800, 900, 1080, 1440, 2160, 4320)
/**
 * Expects canonicalized tokens, so "2160p" qualifies only after becoming "2160". "4k" qualifies
 * and a bare "k" does not.
 */
private fun isResolutionToken(token: String): Boolean {
    var i = 0
    while (i < token.length && token[i].isDigit()) i++
    if (i == token.length) return i > 0 && token.toIntOrNull() in RESOLUTION_HEIGHTS
    return token.length >= 2 && token.last() == 'k' && run {
        val v = token.dropLast(1)
        v.all { it.isDigit() } && v.toIntOrNull() in setOf(1, 2, 4, 8)
    }
}

/**
 * "series", "show" and "other" all become "tv"; other values are only lowercased.
 */
internal fun normalizePluginType(value: String): String {
    val normalized = value.lowercase()
    return when (normalized) {
        "series", "show", "other" -> "tv"
        else -> normalized
    }
}

// Strips a trailing "p" from digit tokens ("2160p" → "2160").
private fun canonicalizePluginToken(token: String): String {
    var i = 0
    while (i < token.length && token[i].isDigit()) i++
    val allDigits = i == token.length
    val digitsWithP = i == token.length - 1 && token[i] == 'p'
    // Only digits with at most one trailing "p" are shortened, so "p" alone and "1080p60" stay as
    // they are.
    return if (i > 0 && (allDigits || digitsWithP)) token.substring(0, i) else token
}

/**
 * Splits on every non-letter-or-digit character, lowercases and drops duplicates, so the same
 * words yield the same group whichever field they came from.
 */
private fun tokenizePluginText(vararg parts: String?): List<String> {
    val tokens = linkedSetOf<String>()
    val current = StringBuilder()

    fun flush() {
        if (current.isEmpty()) return
        val raw = current.toString()
        current.clear()
        // Collapse "2160p" → "2160".
        val normalized = canonicalizePluginToken(raw)
        if (normalized.isNotEmpty()) tokens.add(normalized)
    }

    parts
        .filterNotNull()
        .filter { it.isNotBlank() }
        .forEach { part ->
            part.forEach { char ->
                val lower = char.lowercaseChar()
                if (lower.isLetterOrDigit()) current.append(lower) else flush()
            }
            // A part boundary always ends a token, so adjacent parts never merge.
            flush()
        }
    // The sort is lexicographic, so "1080" sorts before "720" and digits before letters.
    return tokens.sorted()
}

/**
 * Tokens are canonicalized again here, so a stored "1080p" still compares equal to "1080".
 */
private fun tokensOfPluginBingeGroup(bingeGroup: String?): Set<String> {
    val value = bingeGroup?.trim().orEmpty()
    val tokenEnd = value.substringAfter(PLUGIN_BINGE_GROUP_SEPARATOR, "")
    return if (tokenEnd.isBlank()) emptySet() else tokenEnd
        .split(' ')
        .map(::canonicalizePluginToken)
        .filter(String::isNotEmpty)
        .toSet()
}

fun LocalScraperResult.toStream(scraper: ScraperInfo): Stream {
    val display = buildString {
        append(title)
        // Quality is appended only when the text does not already contain it. The name falls back
        // to the scraper name.
        if (!quality.isNullOrBlank() && !title.contains(quality!!)) {
            append(" ${quality!!}")
        }
    }

    val nameBuilder = buildString {
        append(name ?: scraper.name)
        if (!quality.isNullOrBlank() && !(name ?: "").contains(quality!!)) {
            append(" - ${quality!!}")
        }
    }

    return Stream(
        nameBuilder,
        display,
        size,
        url,
        null,
        infoHash,
        null,
        null,
        behaviorHints = StreamBehaviorHints(
            null,
            pluginBingeGroup(scraper.id, url, name, title, language, quality),
            null,
            headers?.let { ProxyHeaders(it, null) },
            audioDelayMs = audioDelayMs,
            audioDelayLanguage = audioDelayLanguage,
        ),
        addonName = scraper.name,
        addonLogo = scraper.logo,
        subtitles = subtitles,
    )
}
