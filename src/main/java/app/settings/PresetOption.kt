/*
 * Holds a preset's display label paired with its integer value.
 */
package app.settings

internal data class PresetOption(
    val label: String,
    val value: Int,
)
