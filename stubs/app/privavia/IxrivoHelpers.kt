// PLACEHOLDER: stands in for app.privavia.IxrivoHelpers (src/main/java/app/privavia/IxrivoHelpers.kt, left out: R8-merged helper bag) with the members TvChannelSync2 calls, copied from it; delete this file when that class comes into the build.
package app.privavia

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
  }
}
