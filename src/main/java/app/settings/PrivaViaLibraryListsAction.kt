/*
 * Holds an optional pending key and error, both null by default.
 */
package app.settings

data class PrivaViaLibraryListsAction(
    val pendingKey: String? = null,
    val error: String? = null
)
