package com.elvarex.cloudstream3.network

import com.sysalin.tv.data.remote.api.TmdbVideoResult
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import common.Defaults
import semantics.SemanticsScope
import semantics.SemanticsSetters
import java.util.Locale

/**
 * Single function object that runs one of several small lambda bodies, selected by [caseIndex].
 * Kinds 6 and 7 are built: the corruption handlers of DebugSettingsStore and MemberAccessStore; 26 and 27 are the
 * plugins list's item keys (a repository's id, a scraper's id); 8, 9, 13-25 and 28 are small string, match, trailer
 * and semantics bodies. The others stand in left-out DispatchFunctionPending.kt.
 */
class DispatchFunction(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each case casts p1 to the type its body needs, so pairing caseIndex with the wrong argument
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        6 -> Defaults.emptyResult()
        7 -> Defaults.emptyResult()
        8 -> p1 as String
        // Only the empty string is rejected here; whitespace-only strings pass, unlike cases 19
        // and 21.
        9 -> { val str = p1 as String; str.length > 0 }
        13 -> { SemanticsSetters.setRole(p1 as SemanticsScope, 0); Unit }
        14 -> Unit
        15 -> { val match = p1 as MatchResult; match.groupValues[1] + ".08." }
        16 -> "hvc1.2.4.L153.B0"
        // Splits on a literal "|": "a|b" gives ["a", "b"], and an empty group gives [""].
        17 -> { val match = p1 as MatchResult; match.groupValues[1].split("|") }
        18 -> p1 as String
        19 -> { val str = p1 as String; !str.isBlank() }
        20 -> p1 as String
        21 -> { val str = p1 as String; !str.isBlank() }
        // A null site becomes "", which never matches.
        22 -> { val trailer = p1 as TmdbVideoResult; (trailer.site ?: "").equals("YouTube", ignoreCase = true) }
        23 -> { val trailer = p1 as TmdbVideoResult; !trailer.key.isNullOrBlank() }
        24 -> {
            val trailer = p1 as TmdbVideoResult
            // Locale.ROOT keeps the lowercasing independent of the device locale; a null type, or
            // one that differs after trimming, yields false.
            val type = trailer.type?.trim()?.lowercase(Locale.ROOT)
            type == "trailer" || type == "teaser"
        }
        25 -> { val trailer = p1 as TmdbVideoResult; trailer.key }
        28 -> { SemanticsSetters.setRole(p1 as SemanticsScope, 0); Unit }
        26 -> { val repo = p1 as PluginRepository; repo.id }
        27 -> { val info = p1 as ScraperInfo; info.id }
        // Kinds 0-5, 10-12 and the last stand in left-out DispatchFunctionPending.kt: they need names that are not in the build.
        else -> TODO("DispatchFunction case $caseIndex: see DispatchFunctionPending.kt")
    }
}
