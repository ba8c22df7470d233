package app.ixrivo

/**
 * Names one profile's credentials at one load: [generation] grows each time the store loads a
 * profile, so a key taken before a switch no longer matches after it.
 */
data class ProfileKey(
    val profileId: Int,
    val generation: Long,
)
