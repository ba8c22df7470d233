/*
 * Case 0 fetches the user's last activities. Any other case fetches user stats with "me".
 */
package app.sync

class TraktStatsLambda(
    val caseIndex: Int,
    val userId: String,
    val repository: TraktProgressService,
) {

    suspend fun invokeSuspend(): Any? = when (caseIndex) {
        0 -> repository.traktApi.getLastActivities(userId)
        else -> repository.traktApi.getUserStats(userId, "me")
    }
}
