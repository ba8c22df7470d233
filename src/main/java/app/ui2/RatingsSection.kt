@file:JvmName("RatingsSection")

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.PrivaViaRatings

/** One rating source's badge: its [label] and [score] (one decimal), at [scale] times the badge text size. */
fun RatingBadge(label: String, score: Double, ratings: PrivaViaRatings, scale: Float, composer: Composer, changed: Int) {
    Text(text = "$label ${String.format(java.util.Locale.US, "%.1f", score)}", fontSize = (14 * scale).sp)
    composer.endRestartGroup()?.updateScope { c, _ -> RatingBadgeLambda(label, score, ratings, scale, changed, 0).invoke(c, 1) }
}

/**
 * The title's ratings in the order of [sources]: IMDb ("imdb") from [PrivaViaRatings.imdb], the
 * others from its scores; a source without a score shows no badge. Bit 1 of [defaults] leaves the
 * modifier plain; no caller shows what [index] changes, so it stays unread.
 */
fun RatingsRow(ratings: PrivaViaRatings, modifier: Modifier?, index: Int, sources: List<*>, scale: Float, composer: Composer, changed: Int, defaults: Int) {
    Row(modifier = if (defaults and 2 != 0 || modifier == null) Modifier else modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (source in sources) {
            val label = source.toString()
            val score = if (label.equals("imdb", ignoreCase = true)) ratings.imdb else ratings.scores[label]
            if (score != null) RatingBadge(label, score, ratings, scale, composer, 0)
        }
    }
    composer.endRestartGroup()?.updateScope { c, _ -> RatingsLambda(ratings, modifier, index, sources, scale, changed, defaults).invoke(c, 1) }
}

/** The title's ratings in the order of [ratingSources] (the post-play details, RecommendationContent): [RatingsRow] at its plain size. */
fun RatingsSection(ratings: PrivaViaRatings, ratingSources: List<*>) =
    RatingsRow(ratings, null, 0, ratingSources, 1f, androidx.compose.runtime.currentComposer, 0, 0)
