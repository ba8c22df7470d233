package app.sync2

class StreamGroupSyncContinuation(
    private val owner: ProfileRepository,
) {
    /**
     * Fixed arguments 0 and null; exceptions propagate to the caller.
     */
    suspend fun invoke(): Any = owner.syncToRemote(0, null)
}
