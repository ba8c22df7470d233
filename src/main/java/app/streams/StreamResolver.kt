package app.streams

import com.sysalin.tv.data.local.AutoSelectSourceScope
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream

/**
 * The ranked choice of a stream for autoplay (StreamSelector): which addon groups count, then which
 * of their streams is taken for the autoplay mode, the source scope and the binge group.
 */
object StreamResolver {

    /**
     * The groups auto-pick looks at: those of [addonNames] first, in that order, then any other
     * source (plugins), in their own order; groups named in [excludedAddons] are dropped.
     */
    fun filterStreams(
        addonStreams: List<AddonStreams>,
        addonNames: List<String>,
        excludedAddons: Set<String>,
    ): List<AddonStreams> {
        val kept = addonStreams.filter { it.addonName !in excludedAddons && it.streams.isNotEmpty() }
        return kept.sortedBy { group -> addonNames.indexOf(group.addonName).let { if (it < 0) addonNames.size else it } }
    }

    /**
     * The stream autoplay takes from [streams] (in rank order), or null when the viewer picks.
     * External links are never taken. [settings] narrows the candidates to the chosen addons or
     * plugins. With [playerSettingsPreferBingeGroup], a stream of [bingeGroup] (the group playing)
     * wins over the others; with [preferBingeGroup] (manual mode, taken over for the binge group)
     * only such a stream is taken. Otherwise FIRST_STREAM takes the first candidate and REGEX_MATCH
     * the first whose name, title or description matches [regexPattern] (an invalid or blank
     * pattern matches nothing); MANUAL takes none.
     */
    fun selectStream(
        streams: List<Stream>,
        autoPlayMode: AutoplayMode,
        regexPattern: String,
        settings: AutoSelectSourceScope,
        addonNames: Set<String>,
        defaultRegexAddons: Set<String>,
        defaultRegexPlugins: Set<String>,
        bingeGroup: String?,
        playerSettingsPreferBingeGroup: Boolean,
        preferBingeGroup: Boolean,
    ): Stream? {
        val playable = streams.filter { !it.isExternal && (!it.url.isNullOrBlank() || it.effectiveInfoHash != null) }
        val candidates = when (settings) {
            AutoSelectSourceScope.ALL_SOURCES -> playable
            AutoSelectSourceScope.SELECTED_ADDONS -> playable.filter { it.addonName in addonNames && it.addonName in defaultRegexAddons }
            AutoSelectSourceScope.SELECTED_PLUGINS -> playable.filter { it.addonName !in addonNames && it.addonName in defaultRegexPlugins }
        }
        val group = bingeGroup?.takeIf { it.isNotBlank() && playerSettingsPreferBingeGroup }
        if (group != null) {
            candidates.firstOrNull { it.behaviorHints?.bingeGroup == group }?.let { return it }
        }
        if (preferBingeGroup) return null
        return when (autoPlayMode) {
            AutoplayMode.MANUAL -> null
            AutoplayMode.FIRST_STREAM -> candidates.firstOrNull()
            AutoplayMode.REGEX_MATCH -> {
                val regex = regexPattern.takeIf { it.isNotBlank() }
                    ?.let { runCatching { Regex(it, RegexOption.IGNORE_CASE) }.getOrNull() } ?: return null
                candidates.firstOrNull { stream ->
                    listOfNotNull(stream.name, stream.title, stream.description).any { regex.containsMatchIn(it) }
                }
            }
        }
    }
}
