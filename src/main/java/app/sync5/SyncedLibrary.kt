/*
 * Serializable record of a library's id, name, kind string and whether it is selected.
 */
package app.sync5

import kotlinx.serialization.Serializable

@Serializable
internal data class SyncedLibrary(
    val id: String,
    val name: String,
    val kind: String,
    val selected: Boolean,
) {
    internal companion object
}
