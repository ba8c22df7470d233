/*
 * Badge filter record with ten fields, each defaulting to an empty string except isEnabled, which
 * defaults to true; StreamBadgeFilterSerializer does its encoding.
 */
package stream.badge

import kotlinx.serialization.Serializable

@Serializable(with = StreamBadgeFilterSerializer::class)
public data class StreamBadgeFilter(
  val id: String = "",
  val groupId: String = "",
  val name: String = "",
  val pattern: String = "",
  val imageURL: String = "",
  val isEnabled: Boolean = true,
  val tagColor: String = "",
  val tagStyle: String = "",
  val textColor: String = "",
  val borderColor: String = "",
)
