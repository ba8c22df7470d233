package com.elvarex.cloudstream3.network

import common.Defaults

/**
 * Single function object that runs one of several small lambda bodies, selected by [caseIndex].
 * Kinds 6 and 7 are built: the corruption handlers of DebugSettingsStore and MemberAccessStore. The others stand in
 * left-out DispatchFunctionPending.kt.
 */
class DispatchFunction(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each case casts p1 to the type its body needs, so pairing caseIndex with the wrong argument
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        6 -> Defaults.emptyResult()
        7 -> Defaults.emptyResult()
        // Kinds 0-5, 8-28 and the last stand in left-out DispatchFunctionPending.kt: they need names that are not in the build.
        else -> TODO("DispatchFunction case $caseIndex: see DispatchFunctionPending.kt")
    }
}
