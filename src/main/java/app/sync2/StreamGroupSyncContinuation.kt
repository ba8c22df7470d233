package app.sync2

class StreamGroupSyncContinuation(
    private val owner: ProfileRepository,
) {
    /**
     * Fixed arguments 0 and null; exceptions propagate to the caller. The push is ProfileRepository's
     * pushSettingsBlob (the same (profile, blob) call ProfileSettingsPushJob makes).
     */
    suspend fun invoke(): Any = owner.pushSettingsBlob(0, null)
}
