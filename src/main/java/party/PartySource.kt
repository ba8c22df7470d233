/*
 * Describes where a party item's video comes from; every field is nullable and optional.
 * PartySourceSerializer reads and writes it.
 */
package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = PartySourceSerializer::class)
data class PartySource(
  val infoHash: String? = null,
  val fileIdx: Int? = null,
  @SerialName("filename") val filename: String? = null,
  val videoSize: Long? = null,
  val bingeGroup: String? = null,
  @SerialName("addonId") val addonId: String? = null,
  val name: String? = null,
) {
  /**
   * Takes fileIdx before infoHash and always leaves addonId null.
   */
  public constructor(
    fileIdx: Int?,
    infoHash: String?,
    filename: String? = null,
    bingeGroup: String? = null,
    name: String? = null,
    videoSize: Long? = null,
  ) : this(infoHash, fileIdx, filename, videoSize, bingeGroup, null, name)

  public companion object;
}
