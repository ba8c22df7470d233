/*
 * Resolves a URL into library items, then resolves one item's file into a ResolveResult.
 */
package app.welvelix

import app.bellebex.BellebexProvider

interface WelveLixSource {
    val provider: BellebexProvider

    suspend fun resolveStreamUrl(url: String): Result<List<WelveLixItem>>

    suspend fun resolveFileStream(
        url: String,
        item: WelveLixItem,
        file: WelveLixFile
    ): ResolveResult
}
