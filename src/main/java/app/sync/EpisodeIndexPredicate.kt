/*
 * Matches episode entries whose id equals the id given at construction.
 */
package app.sync

class EpisodeIndexPredicate(
    private val id: Int,
): (EpisodeEntry) -> Boolean {
    override fun invoke(entry: EpisodeEntry): Boolean =
        entry.id == id
}
