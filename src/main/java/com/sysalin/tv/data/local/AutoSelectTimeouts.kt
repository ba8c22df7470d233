package com.sysalin.tv.data.local

/** The waits, in seconds, that automatic stream selection offers before it picks a stream; 0 picks at once, Int.MAX_VALUE waits for every source. */
object AutoSelectTimeouts {
    @JvmField
    val OPTIONS: List<Int> = listOf(0, 5, 10, 15, 20, 30, Int.MAX_VALUE)

    const val DEFAULT: Int = 10

    /** A stored value that is one of the options stays; anything else gives the default. */
    @JvmStatic
    fun normalize(seconds: Int?): Int = seconds?.takeIf { it in OPTIONS } ?: DEFAULT
}
