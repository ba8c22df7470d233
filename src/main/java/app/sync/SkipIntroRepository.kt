package app.sync

/**
 * The intro, recap and outro times of episodes, for the player's skip button. The player keeps
 * skipEnabled in step with its skip-intro setting; the online lookups that read it
 * (SourceListLoader, StreamLookupLambda) are left out with their reasons, so the skip button
 * shows the spans the file's chapters mark.
 */
class SkipIntroRepository {
    @Volatile
    var skipEnabled: Boolean = true
}
