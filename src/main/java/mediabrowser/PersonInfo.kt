/*
 * Holds optional person details; every field defaults to null, so any subset decodes.
 */
package mediabrowser

@kotlinx.serialization.Serializable
data class PersonInfo(
    val id: String? = null,
    val name: String? = null,
    val role: String? = null,
    val type: String? = null,
    val primaryImageTag: String? = null
) {
    companion object
}
