// PLACEHOLDER: stands in for app.privavia.IxrivoHelpers (src/main/java/app/privavia/IxrivoHelpers.kt, left out: R8-merged helper bag) with the members TvChannelSync2 and CatalogFetchCoroutine call, copied from it; delete this file when that class comes into the build.
package app.privavia

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.WatchProgress
import posters.PosterPatterns

abstract class IxrivoHelpers {
  companion object {
    @JvmStatic
    fun WatchProgress.applyPosterPattern(pattern: String): WatchProgress {
      // A blank pattern, or a pattern that resolves neither image, returns the receiver unchanged.
      if (pattern.isBlank()) {
        return this
      }
      val ids = PosterPatterns.idsFor(contentId, null)
      // Any content type other than "movie" is resolved as "series".
      val type = if (contentType.equals("movie", ignoreCase = true)) "movie" else "series"
      val landscapeSupported = PosterPatterns.supportsLandscape(pattern)
      val patternPoster = PosterPatterns.resolve(pattern, ids, type, "poster")
      val patternBackdrop = if (landscapeSupported) PosterPatterns.resolve(pattern, ids, type, "landscape") else null
      if (patternPoster == null && patternBackdrop == null) {
        return this
      }
      return copy(
        poster = patternPoster ?: poster,
        backdrop = patternBackdrop ?: backdrop
      )
    }

    @JvmStatic
    fun applyPosterPatternToProgress(pattern: String, list: List<WatchProgress>): List<WatchProgress> {
      if (pattern.isBlank()) {
        return list
      }
      return list.map { it.applyPosterPattern(pattern) }
    }

    @JvmStatic
    fun applyPosterPatternToPreviews(pattern: String, list: List<MetaPreview>): List<MetaPreview> {
      if (pattern.isBlank()) {
        return list
      }
      return list.map { original ->
        var preview = original
        if (!pattern.isBlank()) {
          val ids = PosterPatterns.idsFor(preview.id, preview.imdbId)
          val type = preview.type.toApiString(preview.rawType)
          val landscapeSupported = PosterPatterns.supportsLandscape(pattern)
          // Without landscape support only poster-shaped previews are rewritten, so landscape and
          // square art is not swapped for a portrait image.
          if (landscapeSupported || preview.posterShape == PosterShape.POSTER) {
            val shape = if (landscapeSupported) {
              when (preview.posterShape) {
                PosterShape.POSTER -> "poster"
                PosterShape.LANDSCAPE -> "landscape"
                PosterShape.SQUARE -> "square"
              }
            } else {
              "poster"
            }
            val patternPoster = PosterPatterns.resolve(pattern, ids, type, shape)
            val patternLandscape = if (landscapeSupported) {
              PosterPatterns.resolve(pattern, ids, type, "landscape")
            } else {
              null
            }
            if (patternPoster != null || patternLandscape != null) {
              preview = preview.copy(
                poster = patternPoster ?: preview.poster,
                landscapePoster = patternLandscape ?: preview.landscapePoster,
                rawPosterUrl = preview.rawPosterUrl ?: preview.poster
              )
            }
          }
        }
        preview
      }
    }
  }
}
