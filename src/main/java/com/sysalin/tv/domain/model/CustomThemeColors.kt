package com.sysalin.tv.domain.model

/**
 * Colours of the custom theme as ARGB ints: one stop for a solid colour, several for a gradient.
 * [encode] stores them as "#AARRGGBB" values joined by commas; [decode] reads that back.
 */
data class CustomThemeColors(val colors: List<Int>) {
    init {
        require(colors.isNotEmpty()) { "A custom theme needs at least one colour." }
    }

    val isSolid: Boolean get() = colors.size == 1

    /** The middle stop of a gradient, or the only colour of a solid theme. */
    val second: Int get() = colors.getOrElse(1) { colors[0] }

    /** A copy with the stop at [index] set to [color]; past the last stop, the last one is set, as [second] reads it. */
    fun withColor(index: Int, color: Int): CustomThemeColors =
        CustomThemeColors(colors.toMutableList().also { it[if (index < it.size) index else it.lastIndex] = color })

    fun encode(): String = colors.joinToString(",") { String.format("#%08X", it) }

    companion object {
        val Default = CustomThemeColors(listOf(0xFF1E88E5.toInt(), 0xFF7E57C2.toInt(), 0xFFEC407A.toInt()))

        fun solid(color: Int): CustomThemeColors = CustomThemeColors(listOf(color))

        fun gradient(colors: List<Int>): CustomThemeColors = CustomThemeColors(colors.toList())

        /** Null for a missing or unreadable value. */
        fun decode(value: String?): CustomThemeColors? {
            if (value.isNullOrBlank()) return null
            val parsed = value.split(',').map { part ->
                part.trim().removePrefix("#").toLongOrNull(16)?.toInt() ?: return null
            }
            return if (parsed.isEmpty()) null else CustomThemeColors(parsed)
        }
    }
}

/** "#RRGGBB" for an ARGB colour; the alpha is left out. */
fun formatHexColor(color: Int): String = String.format("#%06X", color and 0xFFFFFF)

/** Gradients are a Supporter Plus extra: any other tier keeps only the first colour. */
fun resolveCustomThemeColors(colors: CustomThemeColors, tier: MemberTier?): CustomThemeColors =
    if (tier == MemberTier.SUPPORTER_PLUS || colors.isSolid) colors else CustomThemeColors.solid(colors.colors[0])
