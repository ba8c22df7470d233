/*
 * Collects auth state for kind 0, otherwise the profile list, into an AuthStateCollector of the
 * same kind; run suspends while collecting.
 */
package app.sync4

class SyncFlowLambda(
    private val owner: AccountViewModel,
    private val kind: Int
) {
    suspend fun run() {
        val owner = this.owner
        when (kind) {
            0 -> owner.authManager.authState.collect(AuthStateCollector(owner, 0))
            else -> owner.profileManager.profiles.collect(AuthStateCollector(owner, 1))
        }
    }
}
