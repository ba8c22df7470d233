/*
 * Holds a profile's credentials; toKey keeps only profile id and generation.
 */
package app.ixrivo

data class ActiveCredentials(
    val profileId: Int,
    val generation: Long,
    val accessToken: String?,
) {
    fun toKey(): ProfileKey = ProfileKey(profileId, generation)
}
