package app.privavia

import kotlinx.serialization.Serializable

/**
 * Key example: id 42 gives "privavia:dynamic:42", unique per list id.
 */
@Serializable data class PrivaViaDynamicList(val id: Long, val name: String, val description: String? = null, val mediaType: MediaType? = null, val updatedAt: String? = null) { fun dynamicKey() = "privavia:dynamic:$id" }
