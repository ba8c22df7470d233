/*
 * Writes one boolean into the repository's shared state flow, choosing the field by index: 0 sets
 * isMember, 1 sets hasNemoAccess, and any other value, such as 2 or 7, sets isLoadingEpisodes.
 */
package app.settings

class FlagUpdateLambda(
    private val owner: MemberRepository,
    private val index: Int,
) {
    // Atomically replaces a single flag of the current state
    suspend fun invoke(flag: Boolean) {
        val flow = owner.mutableState
        when (index) {
            0 -> {
                // The loop retries until compareAndSet succeeds. If another writer changes the
                // state between the read and the write, the copy is rebuilt from the fresh value,
                // so that writer's change is not overwritten.
                while (true) {
                    val expected = flow.value
                    val updated = expected.copy(isMember = flag)
                    if (flow.compareAndSet(expected, updated)) break
                }
            }
            1 -> {
                while (true) {
                    val expected = flow.value
                    val updated = expected.copy(hasNemoAccess = flag)
                    if (flow.compareAndSet(expected, updated)) break
                }
            }
            else -> {
                while (true) {
                    val expected = flow.value
                    val updated = expected.copy(isLoadingEpisodes = flag)
                    if (flow.compareAndSet(expected, updated)) break
                }
            }
        }
    }
}
