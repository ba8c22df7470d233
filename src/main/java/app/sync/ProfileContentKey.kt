/*
 * Holds a profile id and content id as one value-equal key.
 */
package app.sync

data class ProfileContentKey(
  val profileId: Int,
  val contentId: String,
)
