package format

import kotlin.math.roundToLong

/** File sizes for display, in binary units (1 KB = 1024 B). */
object ByteFormatter {
    private val units = listOf("B", "KB", "MB", "GB", "TB")

    /**
     * "512 B", "1.5 KB", "150 MB": one decimal below 100 of a unit, none from 100 on. An unknown
     * (null) or non-positive size gives null, and no size is shown.
     */
    fun formatSize(bytes: Long?): String? {
        if (bytes == null || bytes <= 0) return null
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return if (unit == 0 || value >= 100) "${value.roundToLong()} ${units[unit]}"
        else "${(value * 10).roundToLong() / 10.0} ${units[unit]}"
    }
}
