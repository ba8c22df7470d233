/*
 * Looks up a company or a network by id and turns its name and logo into import metadata, with one
 * branch per kind calling the matching details endpoint. A missing response body throws
 * IllegalStateException with a localized message from the resolver, so callers must handle that
 * instead of expecting null for an unknown id.
 */
package app.metadata

import com.sysalin.tv.R

internal suspend fun fetchStudioDetails(
    kind: ResolvedTmdbCollectionSource.Kind,
    apiService: TmdbCollectionSourceResolver,
    id: Int,
): TmdbSourceImportMetadata? {
    return when (kind) {
        ResolvedTmdbCollectionSource.Kind.COMPANY -> {
            val details = apiService.api
                .getCompanyDetails(
                    companyId = id,
                    apiKey = "YOUR_TMDB_API_KEY",
                ).body()
                ?: throw IllegalStateException(
                    apiService.getString(R.string.tmdb_error_company_not_found),
                )
            // A blank or null name becomes a null title, and the logo path is turned into an image
            // URL at the w500 size.
            TmdbSourceImportMetadata(
                title = details.name?.takeIf { it.isNotBlank() },
                coverImageUrl = TmdbCollectionSourceResolver.imageUrl(details.logoPath, "w500"),
            )
        }

        ResolvedTmdbCollectionSource.Kind.NETWORK -> {
            val details = apiService.api
                .getNetworkDetails(
                    networkId = id,
                    apiKey = "YOUR_TMDB_API_KEY",
                ).body()
                ?: throw IllegalStateException(
                    apiService.getString(R.string.tmdb_error_network_not_found),
                )
            // Mapped the same way as the company branch, so both kinds give the same metadata
            // shape.
            TmdbSourceImportMetadata(
                title = details.name?.takeIf { it.isNotBlank() },
                coverImageUrl = TmdbCollectionSourceResolver.imageUrl(details.logoPath, "w500"),
            )
        }
    }
}
