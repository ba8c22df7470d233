/*
 * Resolves the query with the host's id resolver, against "kitsu" for variant 0 and "mal" for
 * every other variant.
 */
package app.sync

import app.ixrivo.IxrivoRelatedService
import kotlinx.coroutines.CoroutineScope

class SourceFetchLambda(
    val variant: Int, val host: IxrivoRelatedService, val query: String
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> host.idResolver.resolve("kitsu", query, null)
        else -> host.idResolver.resolve("mal", query, null)
    }
}
