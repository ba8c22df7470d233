package com.sysalin.tv.data.local

/** The waits, in seconds, that automatic stream selection offers; Int.MAX_VALUE waits for every source (AutoSelectTimeoutRules.nearestValidValue). */
object SettingsOptions {
    @JvmField
    val validValues: List<Int> = (0..10).toList() + Int.MAX_VALUE
}
