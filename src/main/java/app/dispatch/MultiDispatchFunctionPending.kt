// Only a frame for cases of app.dispatch.MultiDispatchFunction (MultiDispatchFunction.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.ui.PlayerView
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.OnAddonFilterSelected
import app.content.TrailerResult
import app.discover.PosterShapeOptions
import app.discover.PosterShapeSelector
import app.display.ScaledContent
import app.flow.MultiCaseSuspendLambda
import party.PartyMember
import party.PartyRealtimeChannel
import party.WatchPartyManager
import app.player.CacheHolder
import app.player.PlayerUiState
import app.player.PostPlayRecommendation
import app.player.RedirectAwareDataSourceFactory
import app.player.SubtitleOption
import app.player.parseContentType
import app.settings.AddonRepository
import app.subtitle.ActivityCandidate
import app.subtitle.CandidateGroup
import app.subtitle.PairHypothesis
import app.sync.AddonEpisode
import app.ui.profile.ProfileViewModel
import androidx.lifecycle.viewModelScope
import com.dokar.quickjs.QuickJs
import com.elvarex.cloudstream3.Episode
import com.elvarex.cloudstream3.metaproviders.MyDramaListAPI
import com.sysalin.engine.SysalinEngine
import com.sysalin.tv.core.server.BellebexFormatterSettings
import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto
import com.sysalin.tv.data.remote.dto.trakt.TraktSeasonDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.Video
import io.github.jan.supabase.realtime.PresenceJoinConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import ui.catalog.EntityDetailViewModel
import kotlin.Pair
import kotlin.math.abs

/**
 * Runs one call of a MultiDispatchFunction by the case its kind selects, casting the stored target
 * and the first argument p1 to that case's types; p2 is never read. Some cases only act, on the
 * target or on p1, and return Unit. The others compute and return a value: an AddonEpisode or
 * null, a Boolean, a nullable avatar URL, or whatever the delegated call returns. Any kind without
 * a branch here lands in the else branch, which expects an EntityDetailViewModel target and a
 * MetaPreview argument, so a kind whose target has another type fails there with a
 * ClassCastException.
 */
internal fun MultiDispatchFunction.invokePending(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val manager = target as WatchPartyManager
                val member = p1 as PartyMember
                // Only the member's id goes to the manager; nothing else of the PartyMember is
                // read.
                manager.requestStateFrom(member.id)
                return Unit
            }
            1 -> {
                val season = target as TraktSeasonDto
                val episode = p1 as TraktEpisodeDto
                // The episode's own season wins and the season DTO's number only fills a gap:
                // episode.season null with season.number 2 gives season 2. With neither set the
                // case returns null and builds no AddonEpisode.
                val seasonNumber = episode.season ?: season.number
                if (seasonNumber == null) return null
                // A missing episode number also returns null, so a result is built only when both
                // numbers are known.
                val episodeNumber = episode.number ?: return null
                // The title is taken as given and may be null; the thumbnail is always null here.
                return AddonEpisode(
                    season = seasonNumber,
                    episode = episodeNumber,
                    title = episode.title,
                    thumbnail = null,
                )
            }
            2 -> {
                val state = target as PlayerUiState
                val video = p1 as Video
                // The key is a (season, episode) pair only when both are set, e.g. season 1 and
                // episode 3 give 1 to 3. If either is null the key is null and the case returns
                // false.
                val key = video.season?.let { season ->
                    video.episode?.let { episode -> season to episode }
                }
                // Either test is enough: a progress entry for the pair that reports completion, or
                // the pair's presence in watchedEpisodes.
                return key != null && (state.watchProgressByEpisode[key]?.isCompleted() == true ||
                    key in state.watchedEpisodes)
            }
            11 -> {
                val factory = target as RedirectAwareDataSourceFactory
                val url = p1 as String
                // getAndSet stores the new URL and returns the old one in a single atomic step.
                // onRedirect then fires only when the URL changed, so reporting the same URL again
                // does not call it a second time.
                val previousUrl = factory.redirectedUrl.getAndSet(url)
                if (previousUrl != url) factory.onRedirect(url)
                return Unit
            }
            15 -> {
                val targetFamily = target as CandidateGroup
                val hypothesis = p1 as PairHypothesis
                // This is an identity test (===), not equals. A hypothesis matches only when its
                // family is this very CandidateGroup object.
                return hypothesis.family === targetFamily
            }
            16 -> {
                val content = target as ScaledContent
                val drawScope = p1 as DrawScope
                u6.g_2.s(drawScope, content.scale)
                return Unit
            }
            18 -> {
                val serializers = target as cd.c2_2
                val builder = p1 as ClassSerialDescriptorBuilder
                // Elements are added in the order first, second, third, which fixes their indices
                // 0, 1 and 2 in the descriptor. Each element takes the descriptor of serializer a,
                // b or c in turn.
                builder.element("first", serializers.a.descriptor)
                builder.element("second", serializers.b.descriptor)
                builder.element("third", serializers.c.descriptor)
                return Unit
            }
            19 -> {
                val quickJs = target as QuickJs
                val error = p1 as Throwable
                return QuickJs.e(quickJs, error)
            }
            20 -> {
                val showEpisode = target as MyDramaListAPI.ShowEpisode
                val aniEpisode = p1 as Episode
                return MyDramaListAPI.a(showEpisode, aniEpisode)
            }
            21 -> {
                val key = target as ByteArray
                val data = p1 as Long?
                return SysalinEngine.decryptWithKey(data, key)
            }
            23 -> {
                val viewModel = target as ProfileViewModel
                // A null key returns null without calling the resolver. A non-null key is resolved
                // against the profile list's current value.
                val key = p1 as String?
                return key?.let { viewModel.avatarResolver.getAvatarImageUrl(it, viewModel.profiles.value) }
            }
            25 -> {
                val collector = target as ed.c0_2
                val element = p1 as dd.o_2
                val key = collector.a.last()
                collector.N(element, key)
                return Unit
            }
            26 -> {
                val shape = target as PosterShapeSelector
                val scope = p1 as FocusProperties
                // Focus is allowed unless the selector equals PosterShapeOptions.nonFocusable.
                scope.canFocus = shape != PosterShapeOptions.nonFocusable
                return Unit
            }
            else -> {
                // Every kind not matched above arrives here. The item is handed to the poster
                // options as the selection, with null as the second argument.
                val viewModel = target as EntityDetailViewModel
                val item = p1 as MetaPreview
                viewModel.posterOptions.onItemSelected(item, null)
                return Unit
            }
        }
}
