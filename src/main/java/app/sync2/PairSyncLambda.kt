/*
 * Forwards two profile ids, in order, to the service's pair sync.
 */
package app.sync2

class PairSyncLambda(private val kind: StartupSyncService) {
    suspend operator fun invoke(first: Int, second: Int) {
        kind.syncProfilePair(profileOneId = first, profileTwoId = second)
    }
}
