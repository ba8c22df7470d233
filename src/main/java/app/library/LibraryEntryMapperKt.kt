package app.library

import app.match.AppHelpers
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape

/**
 * Parse a release year from a [MetaPreview] and convert to a [LibraryEntryInput]
 * tagged with [list].
 *
 * Landscape posters fall back to the raw poster URL, when one is set, and are
 * saved with the vertical [PosterShape.POSTER] shape.
 */
fun MetaPreview.toLibraryEntryInput(list: String): LibraryEntryInput {
    // Takes the first four-digit run anywhere in releaseInfo, e.g. "2019–2021" gives 2019; null
    // when releaseInfo is null or holds no four digits.
    val year = Regex("""(\d{4})""")
        .find(this.releaseInfo ?: "")
        ?.groupValues
        ?.getOrNull(1)
        ?.toIntOrNull()
    val ids = AppHelpers.parseContentIds(this.id)
    val isLandscape = this.posterShape == PosterShape.LANDSCAPE
    // A blank raw URL counts as unset, so landscape items keep the regular poster.
    val verticalSnapshotPoster = this.rawPosterUrl?.takeIf { it.isNotBlank() } ?: this.poster
    return LibraryEntryInput(
        listKey = list,
        itemId = this.id,
        itemType = this.apiType,
        name = this.name,
        year = year,
        traktIds = ids.trakt,
        ixrivoIds = ids.ixrivo,
        imdbId = ids.imdb,
        tmdbId = ids.tmdb,
        posterUrl = if (isLandscape) verticalSnapshotPoster else this.poster,
        posterShape = if (isLandscape) PosterShape.POSTER else this.posterShape,
        background = this.background,
        logo = this.logo,
        description = this.description,
        releaseInfo = this.releaseInfo,
        imdbRating = this.imdbRating,
        genres = this.genres
    )
}
