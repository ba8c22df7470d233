package util

import android.content.Context
import com.sysalin.tv.R
import java.util.Locale

/** A content type as the filters show it: movies and series by name, any other type capitalised. */
fun contentTypeLabel(context: Context, type: String): String = when (type.lowercase(Locale.ROOT)) {
    "movie" -> context.getString(R.string.type_movies)
    "series" -> context.getString(R.string.type_series_plural)
    else -> capitalized(type)
}

/** A genre as the filters show it: the addon's genre name, first letter upper-cased. */
fun genreLabel(genre: String): String = capitalized(genre)

/** A genre as the post-play details show it (RecommendationContent): no translated genre names ship, so [genreLabel]. */
@Suppress("UNUSED_PARAMETER")
fun localizeGenre(context: Context, genre: String): String = genreLabel(genre)

private fun capitalized(text: String) = text.replaceFirstChar { it.titlecase(Locale.ROOT) }
