/*
 * Describes one labelled debug value with a severity. The secondary constructors default severity
 * to NORMAL, or map warning set to true to WARNING.
 */
package app.player

data class DebugStat(
    val label: String,
    val value: String,
    val severity: DebugSeverity
) {
    constructor(label: String, value: String) : this(
        label = label,
        value = value,
        severity = DebugSeverity.NORMAL
    )

    constructor(label: String, value: String, warning: Boolean) : this(
        label = label,
        value = value,
        severity = if (warning) DebugSeverity.WARNING else DebugSeverity.NORMAL
    )
}
