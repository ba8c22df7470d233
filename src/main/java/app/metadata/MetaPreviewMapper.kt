package app.metadata

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PrivaViaSettings
import com.sysalin.tv.domain.model.TmdbSettings

/**
 * Fills what a catalog preview lacks from TMDB: with TMDB on, a preview that has a TMDB id but no
 * IMDb id gets the IMDb id TMDB holds for it. A preview TMDB knows nothing more of comes back as it
 * was.
 */
class MetaPreviewMapper(private val tmdbService: TmdbService) {
    suspend fun enrich(item: MetaPreview, tmdbSettings: TmdbSettings, privaViaSettings: PrivaViaSettings?): MetaPreview {
        if (!tmdbSettings.enabled || !tmdbSettings.useBasicInfo || item.imdbId != null) return item
        val tmdbId = item.tmdbId?.removePrefix("tmdb:")?.toIntOrNull() ?: return item
        val imdbId = tmdbService.getImdbId(tmdbId, item.apiType) ?: return item
        return item.copy(imdbId = imdbId)
    }
}
