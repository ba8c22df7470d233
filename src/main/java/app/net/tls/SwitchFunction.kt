/*
 * A single one-argument function type shared by many call sites, where the branch number fixed at
 * construction picks the behaviour. invoke casts its argument to the type that branch expects, so
 * a mismatched argument throws ClassCastException. Branches configure Ktor plugins, read fields
 * from models, do integer arithmetic, or return Unit; unknown numbers also return Unit.
 */
@file:OptIn(io.github.jan.supabase.annotations.SupabaseInternal::class)

package app.net.tls

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui.detail.EpisodeRatingChipUi
import b2.t_2
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video
import d2.v0_2
import io.github.jan.supabase.supabaseJson
import app.sync.ActionSuspendLambda
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.statement.HttpResponse
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter

/** Single-argument function whose behaviour is selected by [branch]. */
@Suppress("UNCHECKED_CAST")
class SwitchFunction(@JvmField val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> { (p1 as WebSockets.Config).contentConverter = KotlinxWebsocketSerializationConverter(supabaseJson); Unit }
        1 -> { (p1 as HttpCallValidatorConfig).validateResponse(ActionSuspendLambda(2, 28, null) as suspend (HttpResponse) -> Unit); Unit }
        2 -> Unit
        3 -> Unit
        // Integer division truncates toward zero: 12 gives 2 and 4 gives 0.
        4 -> ((p1 as Int) / 5)
        // The argument is negated before the division, so 7 gives -7 / 5 = -1.
        5 -> ((-(p1 as Int)) / 5)
        6 -> ((-(p1 as Int)) / 5)
        7 -> ((p1 as Int) / 5)
        8 -> (p1 as TraktCommentReview).id
        9 -> (p1 as Video).id
        // This only checks the type; a wrong type throws, and otherwise nothing happens.
        10 -> { (p1 as SemanticsPropertyReceiver); Unit }
        11 -> Unit
        12 -> Unit
        13 -> Unit
        14 -> { (p1 as v0_2).h(1); Unit }
        15 -> { (p1 as v0_2).h(1); Unit }
        // Builds a season:episode key, so season 2 and episode 5 give "2:5".
        16 -> (p1 as EpisodeRatingChipUi).run { "$seasonNumber:$episodeNumber" }
        17 -> (p1 as Video).id
        // Returns the same constant key for every video.
        18 -> (p1 as Video).run { "episode_card" }
        19 -> (p1 as Int)
        20 -> { (p1 as v0_2).h(1); Unit }
        21 -> Unit
        22 -> { (p1 as t_2).b(FocusRequester.c); Unit }
        23 -> (p1 as Video).season
        24 -> (p1 as Video).episode
        25 -> (p1 as Video).season
        26 -> (p1 as Video).episode
        27 -> (p1 as LibraryListTab).id
        28 -> Unit
        else -> Unit
    }
}
