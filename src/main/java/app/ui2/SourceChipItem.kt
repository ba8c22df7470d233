/*
 * Pairs a source name with its FocusableHost status.
 */
package app.ui2

data class SourceChipItem (
    val name: String,
    val status: FocusableHost
)
