package app.sync5

import kotlinx.serialization.Serializable

/** A content library as the server describes it, and whether the user selected it. */
@Serializable
data class ServerLibrary(
    val id: String,
    val name: String,
    val kind: MediaType2,
    val selected: Boolean = true,
) {
    /** This library, selected or not as [selected] says. */
    fun withSelected(selected: Boolean) = copy(selected = selected)

    /** Whether items of [kind] belong here; mixed libraries take everything but collections. */
    fun accepts(kind: MediaType2) = this.kind == kind ||
        this.kind == MediaType2.MIXED && kind != MediaType2.COLLECTION
}
