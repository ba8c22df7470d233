/*
 * Holds the same ten fields as StreamBadgeFilter plus type, all nullable and null by default, so a
 * decoded payload keeps null for every element the input leaves out.
 */
package stream.badge

import kotlinx.serialization.Serializable

@Serializable(with = StreamBadgeFilterPayloadSerializer::class)
public data class StreamBadgeFilterPayload(val id: String? = null, val groupId:
    String? = null, val name: String? = null, val pattern: String? = null,
    val imageURL: String? = null, val isEnabled: Boolean? = null, val tagColor:
    String? = null, val tagStyle: String? = null, val textColor: String? = null,
    val borderColor: String? = null, val type: String? = null)
