/*
 * Opens a repository session for the connection's id with an EpisodeProgressSelectLambda of value
 * and index: variant 0 casts value to String and passes 1, and any other variant casts it to
 * CatalogState and passes 2.
 */
package app.sync5

import app.sync.EpisodeProgressSelectLambda

class PlaybackLambda(private val variant: Int, private val owner: Any, private val session: Any?, private val value: Any?, private val index: Int) {
    suspend fun invoke(): Any? {
        return when (variant) {
            0 -> (owner as CatalogSource).repository.openSession((session as ServerConnection).id, EpisodeProgressSelectLambda(value as String, index, 1))
            else -> (owner as CatalogSource).repository.openSession((session as ServerConnection).id, EpisodeProgressSelectLambda(value as CatalogState, index, 2))
        }
    }
}
