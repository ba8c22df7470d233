/*
 * Looks up metadata for an id from one of two sources. Variant 0 waits for the repository's first
 * non-null value, and any other variant asks the tmdb service; any failure returns null.
 */
package app.sync5

import app.sync.MetaRepository
import kotlinx.coroutines.flow.first

internal class ResolveLambda2(
    private val variant: Int,
    private val repository: ServerMatcher,
    private val id: String,
    private val request: ParsedVideoId,
) {
    suspend operator fun invoke(): Any? {
        return when (variant) {
            0 -> runCatching {
                    (repository.metaRepository as MetaRepository).observe(id, request.kind, null).first { it != null }
                }.getOrNull()
            else -> runCatching { repository.tmdbService.resolve(id, request.item.type, null) }.getOrNull()
        }
    }
}
