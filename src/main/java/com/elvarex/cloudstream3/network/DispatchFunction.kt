package com.elvarex.cloudstream3.network

import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import common.Defaults

/**
 * Single function object that runs one of several small lambda bodies, selected by [caseIndex].
 * Kinds 6 and 7 are built: the corruption handlers of DebugSettingsStore and MemberAccessStore; 26 and 27 are the
 * plugins list's item keys (a repository's id, a scraper's id). The others stand in left-out DispatchFunctionPending.kt.
 */
class DispatchFunction(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each case casts p1 to the type its body needs, so pairing caseIndex with the wrong argument
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        6 -> Defaults.emptyResult()
        7 -> Defaults.emptyResult()
        26 -> { val repo = p1 as PluginRepository; repo.id }
        27 -> { val info = p1 as ScraperInfo; info.id }
        // Kinds 0-5, 8-25, 28 and the last stand in left-out DispatchFunctionPending.kt: they need names that are not in the build.
        else -> TODO("DispatchFunction case $caseIndex: see DispatchFunctionPending.kt")
    }
}
