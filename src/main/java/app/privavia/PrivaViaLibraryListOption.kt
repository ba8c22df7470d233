/*
 * Pairs a key and display name with a visible flag.
 */
package app.privavia

data class PrivaViaLibraryListOption(
    val key: String,
    val name: String,
    val visible: Boolean
)
