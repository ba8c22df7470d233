package app.sync5

import kotlinx.serialization.Serializable

/** A content library as the server describes it, and whether the user selected it. */
@Serializable
data class ServerLibrary(
    val id: String,
    val name: String,
    val kind: ServerMediaKind,
    val selected: Boolean = true,
) {
    /** This library, selected or not as [selected] says. */
    fun withSelected(selected: Boolean) = copy(selected = selected)

    /** Whether items of [kind] belong here; mixed libraries take everything but collections. */
    fun accepts(kind: ServerMediaKind) = this.kind == kind ||
        this.kind == ServerMediaKind.MIXED && kind != ServerMediaKind.COLLECTION
}
