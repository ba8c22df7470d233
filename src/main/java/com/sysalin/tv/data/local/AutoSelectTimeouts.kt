package com.sysalin.tv.data.local

/** The auto-select wait as the player settings store reads it: AutoSelectTimeoutRules's rules under the collector's name. */
object AutoSelectTimeouts {
    /** Unset gives 3 seconds, 11 waits for every source, anything else the nearest offered wait. */
    @JvmStatic
    fun normalize(seconds: Int?): Int = AutoSelectTimeoutRules.nearestValidValue(seconds)
}
