/*
 * Holds one media item for a party: the required type, meta_id and meta_type, plus optional
 * episode, text, artwork and source fields. PartyMediaSerializer reads and writes it under the
 * snake_case names shown. The key and alias properties are computed on each read and are never
 * serialized.
 */
package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = PartyMediaSerializer::class)
data class PartyMedia(
  val type: String,
  @SerialName("meta_id") val metaId: String,
  @SerialName("meta_type") val metaType: String,
  @SerialName("video_id") val videoId: String? = null,
  val season: Int? = null,
  val episode: Int? = null,
  val title: String = "",
  @SerialName("episode_title") val episodeTitle: String? = null,
  val description: String? = null,
  val poster: String? = null,
  val background: String? = null,
  val logo: String? = null,
  val source: PartySource? = null,
) {
  /**
   * Rebuilt on every access from season, episode, metaType and metaId through
   * PartyUtils.buildCacheKey; key() and mediaKey return this same value.
   */
  val episodeLabel: String
    get() = PartyUtils.buildCacheKey(season = season, episode = episode, metaType = metaType, metaId = metaId)
  fun key(): String = episodeLabel

  // The names in the party screen (gardania.PartyScreen) for description, logo, background and poster.
  val overview: String? get() = description
  val logoUrl: String? get() = logo
  val backdropUrl: String? get() = background
  val posterUrl: String? get() = poster

  /** [episodeLabel] under the name WatchPartyManager reads it. */
  val mediaKey: String get() = episodeLabel

  public companion object;
}
