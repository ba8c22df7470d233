/*
 * Bundles many unrelated one-argument lambdas into one class: the constructor fixes a kind and a
 * captured target, and invoke casts both the target and its argument to the types that kind's body
 * needs, then returns the result as Any?. Some kinds act as predicates returning Boolean, some
 * return a changed copy of the argument, and others run a side effect and return Unit. Between
 * calls the only state is those two constructor values, so one instance always runs the same body.
 * An argument of the wrong type fails with ClassCastException at the cast.
 */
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
import app.content.TrailerResult
import app.flow.MultiCaseSuspendLambda
import app.settings.BellebexSettingsViewModel
import com.sysalin.tv.core.server.BellebexFormatterSettings
import app.catalog.prefetch.OnAddonFilterSelected
import party.PartyMember
import party.PartyRealtimeChannel
import party.WatchPartyManager
import app.player.PlayerUiState
import app.player.parseContentType
import app.player.SubtitleOption
import app.player.PostPlayRecommendation
import app.player.CacheHolder
import app.player.RedirectAwareDataSourceFactory
import app.subtitle.ActivityCandidate
import app.sync.AddonEpisode
import app.ui.profile.ProfileViewModel
import androidx.lifecycle.viewModelScope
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

// Function1 whose body is chosen by [kind]; [target] is the captured value of that body.
class MultiDispatchFunction(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            3 -> {
                val format = target as androidx.media3.common.Format
                val info = p1 as MediaCodecInfo
                // runCatching turns any exception thrown while checking the codec into false, so a
                // codec that cannot judge the format counts as unsupported instead of the
                // exception reaching the caller.
                return runCatching { info.isFormatSupported(format) }.getOrDefault(false)
            }
            4 -> {
                val cacheHolder = target as CacheHolder
                val uri = p1 as Uri?
                uri?.toString()
                return Unit
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val result = target as CompletableDeferred<Any?>
                val error = p1 as Throwable?
                result.complete(null)
                return Unit
            }
            6 -> {
                val paint = target as android.graphics.Paint
                val text = p1 as String
                // Returns the advance width of the text for the paint's current text size and
                // typeface, as a Float.
                return paint.measureText(text)
            }
            7 -> {
                val view = target as PlayerView
                val context = p1 as Context
                return view
            }
            8 -> {
                // The pair holds two id sets: first is consulted for movies, second for series.
                val context = target as Pair<Set<String>, Set<String>>
                val item = p1 as MetaPreview
                val idSet = context.first
                val imdbIdSet = context.second
                // The type comes from both apiType and type; any type other than movie or series
                // makes the when return false at once.
                val type = parseContentType(item.apiType, item.type)
                val set = when (type) {
                    ContentType.MOVIE -> idSet
                    ContentType.SERIES -> imdbIdSet
                    else -> return false
                }
                // Matches when either the item's id or its non-null imdbId is in the chosen set;
                // with id "x" absent and imdbId null the result is false.
                return item.id in set || item.imdbId?.let { it in set } == true
            }
            9 -> {
                val ratings = target as PrivaViaRatings
                val recommendation = p1 as PostPlayRecommendation
                // Only the ratings differ on the returned recommendation; the argument object is
                // returned as a copy, not modified in place.
                return recommendation.copy(privaViaRatings = ratings)
            }
            10 -> {
                val trailer = target as TrailerResult?
                val recommendation = p1 as PostPlayRecommendation
                // A null trailer clears both trailer URLs on the result instead of keeping the
                // earlier ones.
                return recommendation.copy(
                    trailerVideoUrl = trailer?.videoUrl,
                    trailerAudioUrl = trailer?.audioUrl,
                )
            }
            12 -> {
                val option = target as SubtitleOption
                val scope = p1 as SemanticsPropertyReceiver
                // Exposes the subtitle option to accessibility services as a radio button whose
                // selected state mirrors option.isSelected.
                scope.role = Role.RadioButton
                scope.selected = option.isSelected
                return Unit
            }
            13 -> {
                val manager = target as PartyRealtimeChannel
                val config = p1 as PresenceJoinConfig
                // The presence key becomes the channel's memberId, so each member's presence entry
                // is keyed by that id.
                config.key = manager.memberId
                return Unit
            }
            14 -> {
                val previous = target as ActivityCandidate
                val current = p1 as ActivityCandidate
                // True when the two candidates' interceptMs differ by at least 3000 in either
                // direction; 1000 against 3999 gives 2999 and false, 1000 against 4000 gives true.
                return abs(current.interceptMs - previous.interceptMs) >= 3000L
            }
            17 -> {
                val descriptor = target as SerialDescriptor
                val fieldIndex = p1 as Int
                // Builds a "name: serialName" label for one element; an element named id with a
                // String descriptor gives "id: kotlin.String".
                return "${descriptor.getElementName(fieldIndex)}: ${
                    descriptor.getElementDescriptor(fieldIndex).serialName
                }"
            }
            22 -> {
                val manifestRepo = target as PluginRepository
                val pluginRepo = p1 as PluginRepository
                // The two repositories match by id alone; no other field is compared.
                return pluginRepo.id == manifestRepo.id
            }
            24 -> {
                val focusNode = target as b2.m_2
                val scope = p1 as KeyboardActionScope
                (focusNode as b2.r_2).h(6, true)
                return Unit
            }
            28 -> {
                val targetDownloader = target as ContentDownloader
                val addonId = p1 as String
                // Forwards the chosen addon id to the downloader wrapped in an
                // OnAddonFilterSelected event.
                targetDownloader.send(OnAddonFilterSelected(addonId))
                return Unit
            }
            27 -> {
                val repo = target as BellebexSettingsViewModel
                val formatter = p1 as BellebexFormatterSettings
                val settingsState = repo.uiState
                // update applies the new preferences and both templates atomically, so the UI
                // state changes right away, before the launched work below starts.
                settingsState.update { current ->
                    current.copy(
                        streamPreferences = formatter.streamPreferences,
                        streamNameTemplate = formatter.nameTemplate,
                        streamDescriptionTemplate = formatter.descriptionTemplate,
                    )
                }
                @Suppress("UNCHECKED_CAST")
                repo.viewModelScope.launch(block = MultiCaseSuspendLambda(6, repo, formatter, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            // Cases 0, 1, 2, 11, 15, 16, 18, 19, 20, 21, 23, 25, 26, the last branch stand in left-out MultiDispatchFunctionPending.kt: they need names that are not in the build.
            0, 1, 2, 11, 15, 16, 18, 19, 20, 21, 23, 25, 26 -> TODO("MultiDispatchFunction case $kind: see MultiDispatchFunctionPending.kt")
            else -> TODO("MultiDispatchFunction case $kind: see MultiDispatchFunctionPending.kt")
        }
    }
}
