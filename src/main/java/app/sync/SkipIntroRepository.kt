package app.sync

/**
 * The intro, recap and outro times of episodes, for the player's skip button. Lookups run only
 * while skipping is on in the player settings (the player keeps skipEnabled in step with them).
 */
class SkipIntroRepository {
    @Volatile
    var skipEnabled: Boolean = true
}
