// Only a frame for members of app.privavia.IxrivoHelpers (IxrivoHelpers.kt) moved aside unchanged: they need classes
// that are not in the build (see leftout.txt); the class and companion lines around them are only a frame.
package app.privavia

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.LayoutIdParentData
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import autosync.ActivityAnalysis
import autosync.ActivityProfile
import autosync.AlignmentSearchResult
import autosync.AutoSyncState
import autosync.BestAlignment
import autosync.ReferenceActivities
import autosync.ReferenceAlignment
import autosync.ReferenceTrack
import autosync.SubtitleCue
import catalog.CatalogFeed
import com.mikepenz.markdown.compose.LocalMarkdownColors
import com.mikepenz.markdown.compose.LocalMarkdownComponents
import com.mikepenz.markdown.compose.LocalMarkdownDimens
import com.mikepenz.markdown.compose.LocalMarkdownPadding
import com.mikepenz.markdown.compose.LocalMarkdownTypography
import com.mikepenz.markdown.compose.components.MarkdownComponentModel
import com.mikepenz.markdown.compose.components.MarkdownComponents
import com.sysalin.tv.R
import io.sentry.SentryReplayOptions
import io.sentry.android.core.AnrProfile
import io.sentry.android.core.anr.AnrStackTrace
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.config.ReferenceMapping
import io.sentry.protocol.SentryStackFrame
import io.sentry.protocol.profiling.SentryProfile
import io.sentry.protocol.profiling.SentrySample
import io.sentry.protocol.profiling.SentryThreadMetadata
import java.util.Collections
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import app.ixrivo.IxrivoApiResponse
import ixrivo.IxrivoDeletedCounts
import ixrivo.IxrivoHistoryAddPayload
import ixrivo.IxrivoHistoryRemovePayload
import ixrivo.IxrivoListAddPayload
import ixrivo.IxrivoMatcher
import ixrivo.IxrivoMediaRef
import app.ixrivo.IxrivoMutationReceipt
import app.ixrivo.IxrivoResolvedHistoryMutation
import app.ixrivo.IxrivoResolvedListMutation
import ixrivo.IxrivoResponseOutcome
import app.ixrivo.IxrivoResponseTarget
import ixrivo.IxrivoType
import theme.AppSpacing
import theme.LocalAppColors
import app.tracking.Destination
import app.tracking.SyncResult
import tracking.SyncTarget
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import tracking.TrackingMediaType
import vectors.VectorImage

abstract class IxrivoHelpersPending {
  companion object {
    @JvmField
    var cachedIcon: VectorImage? = null

    @JvmField
    var cachedSecondaryIcon: VectorImage? = null

    /**
     * Reads the "not_found" object and flattens every array value in it, whatever its key, into
     * media refs. Values that are not arrays and items that are not objects are skipped, and a
     * missing "not_found" gives an empty list. For example,
     * {"not_found":{"movies":[{..}],"shows":[]}} gives one ref.
     */
    @JvmStatic
    fun notFoundItems(body: JsonObject): List<IxrivoMediaRef> =
      objectField("not_found", body)?.values?.flatMap { element ->
        ((element as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { item ->
          runCatching { item.jsonObject }.getOrNull()?.let { IxrivoMediaRef(parseMedia(it)) }
        }
      } ?: emptyList()

    /**
     * Builds the receipt of a history add. It drops the candidates the server listed as not found,
     * then gives each remaining candidate the status and type of the first "added.statuses" entry
     * whose request media matches it.
     */
    @JvmStatic
    fun IxrivoApiResponse.parseHistoryAddReceipt(
      candidates: List<TrackingHistoryItem>,
      json: Json
    ): IxrivoMutationReceipt {
      val body = parseBody(this, json)
      val summary = parseSummary(body, candidates.size)
      val notFound = notFoundItems(body)
      // The `as?` binds tighter than `?:`, so a missing "added" object or a "statuses" value that
      // is not an array both give an empty list.
      val statuses = objectField("added", body)?.get("statuses") as? JsonArray ?: emptyList<JsonElement>()
      // Entries that lack a "request" or "response" object yield no target, so targets can be
      // shorter than statuses.
      val targets = statuses.mapNotNull { element ->
        val entry = runCatching { element.jsonObject }.getOrNull() ?: return@mapNotNull null
        val request = objectField("request", entry) ?: return@mapNotNull null
        val response = objectField("response", entry) ?: return@mapNotNull null
        IxrivoResponseTarget(
          IxrivoMediaRef(parseMedia(request)),
          stringField("status", response)?.let { parseWatchStatus(it) },
          stringField("ixrivo_type", response)?.let { parseIxrivoType(it) },
          stringField("anime_type", response)
        )
      }
      // A candidate is dropped when any not-found ref matches its reference after mapping to
      // Ixrivo media.
      val found = candidates.filter { candidate ->
        notFound.none { IxrivoMatcher.matches(it.media, ReferenceMapping.toIxrivoMedia(candidate.reference)) }
      }
      val resolved = found.map { candidate ->
        val target = targets.firstOrNull {
          IxrivoMatcher.matches(it.request.media, ReferenceMapping.toIxrivoMedia(candidate.reference))
        }
        // A candidate with no matching target keeps null status, type and anime type, and the null
        // status alone makes it need follow-up below.
        IxrivoResolvedHistoryMutation(candidate, target?.status, target?.ixrivoType, target?.animeType)
      }
      val payload = IxrivoHistoryAddPayload(resolved)
      // Follow-up is needed when any resolved item lacks a status or is not a movie. A single
      // movie that has a status gives false.
      val needsFollowUp = resolved.any { it.status == null || it.candidate.reference.type != TrackingMediaType.MOVIE }
      return IxrivoMutationReceipt(summary, payload, needsFollowUp)
    }

    /**
     * Builds the receipt of a history removal: the removed set is the candidates the server did
     * not list as not found, and the deletion counts come from the "deleted" object.
     */
    @JvmStatic
    fun IxrivoApiResponse.parseHistoryRemoveReceipt(
      candidates: List<TrackingMediaReference>,
      json: Json
    ): IxrivoMutationReceipt {
      val body = parseBody(this, json)
      val summary = parseSummary(body, candidates.size)
      val notFound = notFoundItems(body)
      val removed = candidates.filter { reference ->
        notFound.none { IxrivoMatcher.matches(it.media, ReferenceMapping.toIxrivoMedia(reference)) }
      }
      val deleted = objectField("deleted", body)
      // A missing "deleted" object, or a count that does not read as an integer, gives 0 for that
      // count.
      val movies = deleted?.let { stringField("movies", it) }?.toIntOrNull() ?: 0
      val shows = deleted?.let { stringField("shows", it) }?.toIntOrNull() ?: 0
      val episodes = deleted?.let { stringField("episodes", it) }?.toIntOrNull() ?: 0
      val payload = IxrivoHistoryRemovePayload(removed, IxrivoDeletedCounts(movies, shows, episodes))
      // Only non-movie references that name an episode make follow-up needed. A show removed as a
      // whole does not.
      val needsFollowUp = removed.any { it.type != TrackingMediaType.MOVIE && it.episode != null }
      return IxrivoMutationReceipt(summary, payload, needsFollowUp)
    }

    /**
     * Builds the receipt of a list add by walking every key of "added". Each entry is paired with
     * at most one candidate, and a candidate counts only when its movie-ness matches the key.
     */
    @JvmStatic
    fun IxrivoApiResponse.parseListAddReceipt(
      candidates: List<TrackingMediaReference>,
      json: Json
    ): IxrivoMutationReceipt {
      val body = parseBody(this, json)
      val summary = parseSummary(body, candidates.size)
      // This is a mutable copy, so a matched candidate can be taken out and each candidate
      // resolves at most once.
      val remaining = candidates.toMutableList()
      val resolved = buildList {
        val added = objectField("added", body)
        if (added != null) {
          for ((key, value) in added) {
            // Only the key "movies" marks movie entries; every other key (for example "shows")
            // matches only non-movie candidates.
            val isMovies = key == "movies"
            for (element in (value as? JsonArray) ?: emptyList<JsonElement>()) {
              val entry = runCatching { element.jsonObject }.getOrNull() ?: continue
              // An entry whose "to" is missing, or that parseWatchStatus turns into null, is
              // skipped without using up a candidate.
              val status = stringField("to", entry)?.let { parseWatchStatus(it) } ?: continue
              val media = parseMedia(entry)
              val animeType = stringField("anime_type", entry)
              // A present "anime_type" forces ANIME even when the entry also carries a "type".
              val type = if (animeType != null) {
                IxrivoType.ANIME
              } else {
                stringField("type", entry)?.let { parseIxrivoType(it) }
              }
              val index = remaining.indexOfFirst {
                (it.type == TrackingMediaType.MOVIE) == isMovies &&
                  IxrivoMatcher.matches(media, ReferenceMapping.toIxrivoMedia(it))
              }
              // An entry that matches no remaining candidate adds nothing.
              if (index >= 0) {
                add(IxrivoResolvedListMutation(remaining.removeAt(index), status, media, type, animeType))
              }
            }
          }
        }
      }
      // The third argument is the follow-up flag. With 3 candidates, 1 resolved and 1 not found, 1
      // + 1 < 3 gives true, because one candidate is unaccounted for.
      return IxrivoMutationReceipt(
        summary,
        IxrivoListAddPayload(resolved),
        resolved.size + summary.notFound < candidates.size
      )
    }

    /**
     * Reads a sync target from one response object, where [key] names the field that holds the
     * destination.
     */
    @JvmStatic
    fun parseSyncTarget(obj: JsonObject, key: String, fallbackType: TrackingMediaType?): SyncTarget? {
      val value = stringField(key, obj)
      // Compares while ignoring case. When no Destination's apiValue equals the text, destination
      // stays null.
      val destination = Destination.entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) }
      // Type precedence is ixrivo_type, then type, then the caller's fallback. An unrecognised
      // ixrivo_type value falls through to "type".
      val type = stringField("ixrivo_type", obj)?.let { parseMediaType(it) }
        ?: stringField("type", obj)?.let { parseMediaType(it) }
        ?: fallbackType
      val animeType = stringField("anime_type", obj)
      // Null is returned only when all three parts are missing. For {} with fallback SHOW the
      // result is SyncTarget(null, SHOW, null).
      if (destination == null && type == null && animeType == null) {
        return null
      }
      return SyncTarget(destination, type, animeType)
    }

    /**
     * The input is lowercased first, so "Movies" gives MOVIES and "TV" gives SHOWS; any other word
     * gives null.
     */
    @JvmStatic
    fun parseIxrivoType(value: String): IxrivoType? =
      when (value.lowercase()) {
        "movie", "movies" -> IxrivoType.MOVIES
        "show", "shows", "tv" -> IxrivoType.SHOWS
        "anime" -> IxrivoType.ANIME
        else -> null
      }

    /**
     * This uses the same words as parseIxrivoType, mapped onto the tracking types MOVIE, SHOW and
     * ANIME.
     */
    @JvmStatic
    fun parseMediaType(value: String): TrackingMediaType? =
      when (value.lowercase()) {
        "movie", "movies" -> TrackingMediaType.MOVIE
        "show", "shows", "tv" -> TrackingMediaType.SHOW
        "anime" -> TrackingMediaType.ANIME
        else -> null
      }

    /**
     * Summarizes a sync response: requested is passed through, notFound counts the items across
     * every array in "not_found", and the targets come from "added".
     */
    @JvmStatic
    fun parseSummary(body: JsonObject, requested: Int): SyncResult {
      // Values that are not arrays count 0. For example, {"movies":[a,b],"shows":[c]} gives 3.
      val notFound = objectField("not_found", body)?.values?.sumOf { (it as? JsonArray)?.size ?: 0 } ?: 0
      val added = objectField("added", body)
      val targets: List<SyncTarget>? = if (added != null) {
        // The first source is each "added.statuses" item's "response" object, read by its "status"
        // field with no fallback type.
        val fromStatuses = ((added["statuses"] as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { element ->
          val response = runCatching { element.jsonObject["response"]?.jsonObject }.getOrNull()
          if (response == null) null else parseSyncTarget(response, "status", null)
        }
        if (fromStatuses.isNotEmpty()) {
          fromStatuses
        } else {
          // This runs only when statuses gave no target. It reads each array under "added" by its
          // "to" field, with the fallback type taken from the key, so "movies" gives MOVIE. The
          // "statuses" key is walked here too, with no fallback type.
          added.entries.flatMap { (key, value) ->
            ((value as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { element ->
              runCatching { element.jsonObject }.getOrNull()?.let { parseSyncTarget(it, "to", parseMediaType(key)) }
            }
          }
        }
      } else {
        null
      }
      // With no "added" object the target list is empty.
      return SyncResult(requested, notFound, targets ?: emptyList())
    }

    /**
     * Builds one watched-history entry. It returns null when the entry has neither
     * "last_watched_at" nor "watched_at", and throws when the season or episode numbers the scope
     * needs are missing or out of range.
     */
    @JvmStatic
    @Throws(InvalidHistoryEntryException::class)
    fun parseWatchedEntry(
      scope: HistoryScope,
      entry: JsonObject,
      item: JsonObject,
      media: HistoryMedia,
      seasonOverride: Int?
    ): WatchedHistoryEntry? {
      val watchedAt = JsonFields.firstString(entry, "last_watched_at", "watched_at") ?: return null
      val season = when (scope) {
        // For SEASON scope the item itself is the season, so its "number" is tried before
        // "season".
        HistoryScope.SEASON -> JsonFields.firstInt(item, "number", "season")
        // For EPISODE scope a caller-given season wins over the item's own "season" field.
        HistoryScope.EPISODE -> seasonOverride ?: JsonFields.firstInt(item, "season")
        else -> null
      }
      val episode = if (scope == HistoryScope.EPISODE) JsonFields.firstInt(item, "number", "episode") else null
      // Season 0 passes; only a null or negative season throws for SEASON and EPISODE scope.
      if (setOf(HistoryScope.SEASON, HistoryScope.EPISODE).contains(scope) && (season == null || season < 0)) {
        throw InvalidHistoryEntryException()
      }
      // Episode numbers start at 1, so 0 throws as well as a missing number.
      if (scope == HistoryScope.EPISODE && (episode == null || episode < 1)) {
        throw InvalidHistoryEntryException()
      }
      val ids = JsonFields.objectOf("ids", item)
      val title = JsonFields.firstText(item, "title", "name")
      // The title and the tmdb and tvdb ids are kept only for EPISODE scope. In other scopes they
      // are read and then dropped.
      val episodeTitle = if (scope == HistoryScope.EPISODE) title else null
      val tmdbId = ids?.let { JsonFields.firstLong(it, "tmdb", "tmdbid") }
      val episodeTmdbId = if (scope == HistoryScope.EPISODE) tmdbId else null
      val tvdbId = ids?.let { JsonFields.firstLong(it, "tvdb", "tvdbid") }
      val episodeTvdbId = if (scope == HistoryScope.EPISODE) tvdbId else null
      return WatchedHistoryEntry(scope, media, watchedAt, season, episode, episodeTitle, episodeTmdbId, episodeTvdbId)
    }

    /**
     * Draws a quote bar behind the padded content, renders the non-quote children without spacers,
     * and draws a nested quote recursively inside this quote's padding, so each level gets its own
     * bar.
     */
    @Composable
    @JvmStatic
    fun MarkdownBlockQuote(content: String, node: ASTNode, style: TextStyle) {
      // An unspecified style color falls back to the markdown text color.
      val blockQuoteColor = style.color.takeOrElse { LocalMarkdownColors.current.text }
      val blockQuoteThickness = LocalMarkdownDimens.current.blockQuoteThickness
      val blockQuotePadding = LocalMarkdownPadding.current.blockQuote
      val blockQuoteTextPadding = LocalMarkdownPadding.current.blockQuoteText
      val blockQuoteBar = LocalMarkdownPadding.current.blockQuoteBar
      val components = LocalMarkdownComponents.current
      Column(
        modifier = Modifier
          .drawBehind {
            // The bar's x is the left padding of blockQuoteBar in the draw scope's layout
            // direction. The line runs from the top padding down to the height minus the bottom
            // padding.
            val barX = blockQuoteBar.calculateLeftPadding(layoutDirection).toPx()
            drawLine(
              color = blockQuoteColor,
              start = Offset(barX, blockQuoteBar.calculateTopPadding().toPx()),
              end = Offset(barX, size.height - blockQuoteBar.calculateBottomPadding().toPx()),
              strokeWidth = blockQuoteThickness.toPx()
            )
          }
          .padding(blockQuotePadding)
      ) {
        // Children of type BLOCK_QUOTE are all left out of this column. The nested quote drawn
        // below is the one findChildOfType returns.
        val children = node.children.filter { it.type != MarkdownElementTypes.BLOCK_QUOTE }
        val nestedBlockQuote = node.findChildOfType(MarkdownElementTypes.BLOCK_QUOTE)
        if (children.isNotEmpty()) {
          Column(modifier = Modifier.padding(blockQuoteTextPadding)) {
            for (child in children) {
              MarkdownElement(child, components, content, includeSpacer = false)
            }
          }
          // The 8dp gap is added only when both text and a nested quote are present.
          if (nestedBlockQuote != null) {
            Spacer(Modifier.height(8.dp))
          }
        }
        if (nestedBlockQuote != null) {
          MarkdownBlockQuote(content, nestedBlockQuote, style)
        }
      }
    }

    /**
     * Sends one markdown node to the matching component and returns nothing. Node types it does
     * not list are unwrapped by rendering each child with the same flags.
     */
    @Composable
    @JvmStatic
    fun MarkdownElement(
      node: ASTNode,
      components: MarkdownComponents,
      content: String,
      includeSpacer: Boolean = true,
      skipLinkDefinition: Boolean = true
    ) {
      val typography = LocalMarkdownTypography.current
      val model = MarkdownComponentModel(content, node, typography, persistentMapOf())
      // The block spacer is emitted before the node, whatever its type. A container that recurses
      // therefore gets one spacer itself and one before each child.
      if (includeSpacer) {
        Spacer(Modifier.height(LocalMarkdownPadding.current.block))
      }
      when (node.type) {
        MarkdownTokenTypes.TEXT -> components.text(model)
        MarkdownTokenTypes.EOL -> components.eol(model)
        MarkdownElementTypes.CODE_FENCE -> components.codeFence(model)
        MarkdownElementTypes.CODE_BLOCK -> components.codeBlock(model)
        MarkdownElementTypes.ATX_1 -> components.heading1(model)
        MarkdownElementTypes.ATX_2 -> components.heading2(model)
        MarkdownElementTypes.ATX_3 -> components.heading3(model)
        MarkdownElementTypes.ATX_4 -> components.heading4(model)
        MarkdownElementTypes.ATX_5 -> components.heading5(model)
        MarkdownElementTypes.ATX_6 -> components.heading6(model)
        MarkdownElementTypes.SETEXT_1 -> components.setextHeading1(model)
        MarkdownElementTypes.SETEXT_2 -> components.setextHeading2(model)
        MarkdownElementTypes.BLOCK_QUOTE -> components.blockQuote(model)
        MarkdownElementTypes.PARAGRAPH -> components.paragraph(model)
        MarkdownElementTypes.ORDERED_LIST -> components.orderedList(model)
        MarkdownElementTypes.UNORDERED_LIST -> components.unorderedList(model)
        MarkdownElementTypes.IMAGE -> components.image(model)
        // Link definitions render only when skipLinkDefinition is false; by default they produce
        // nothing except the spacer.
        MarkdownElementTypes.LINK_DEFINITION -> {
          if (!skipLinkDefinition) {
            components.linkDefinition(model)
          }
        }
        MarkdownTokenTypes.HORIZONTAL_RULE -> components.horizontalRule(model)
        GFMElementTypes.TABLE -> components.table(model)
        else -> {
          for (child in node.children) {
            MarkdownElement(child, components, content, includeSpacer, skipLinkDefinition)
          }
        }
      }
    }

    /**
     * A blank pattern returns the same feed. Otherwise every row is copied with its items passed
     * through applyPosterPatternToPreviews.
     */
    @JvmStatic
    fun CatalogFeed.applyPosterPatternToCatalog(pattern: String): CatalogFeed {
      if (pattern.isBlank()) {
        return this
      }
      return copy(rows = rows.map { row -> row.copy(items = applyPosterPatternToPreviews(pattern, row.items)) })
    }

    /**
     * Maps an HTTP status to an outcome. For example, 204 gives SUCCESS, 409 with
     * conflictIsSuccess false gives FAIL, 503 gives RETRY and 504 gives FAIL.
     */
    @JvmStatic
    fun classifyResponse(code: Int, conflictIsSuccess: Boolean): IxrivoResponseOutcome {
      if (code in 200 until 300) {
        return IxrivoResponseOutcome.SUCCESS
      }
      if (code == 409 && conflictIsSuccess) {
        return IxrivoResponseOutcome.SOFT_SUCCESS
      }
      if (code == 401) {
        return IxrivoResponseOutcome.REAUTHENTICATE
      }
      // Only 429, 500, 502 and 503 reach RETRY; every other non-2xx code besides 401 and an
      // accepted 409 fails.
      if (code != 429 && code != 500 && code != 502 && code != 503) {
        return IxrivoResponseOutcome.FAIL
      }
      return IxrivoResponseOutcome.RETRY
    }

    /**
     * Converts an ANR profile into a Sentry sample profile. Frames and stacks are each stored once
     * and referred to by index, and every trace becomes one sample on a single thread.
     */
    @JvmStatic
    fun toProfile(anrProfile: AnrProfile): SentryProfile {
      val profile = SentryProfile()
      val frames = ArrayList<SentryStackFrame>()
      val frameIndexes = HashMap<String, Int>()
      val stacks = ArrayList<List<Int>>()
      val stackIndexes = HashMap<String, Int>()
      for (trace in anrProfile.stacks) {
        val frameIds = ArrayList<Int>()
        for (element in trace.stack) {
          // Frames are deduplicated by class, method, file and line, so the same method at two
          // lines gives two frames.
          val frameKey = element.className + "#" + element.methodName + "#" + element.fileName + "#" +
            element.lineNumber
          var frameId = frameIndexes[frameKey]
          if (frameId == null) {
            frameId = frames.size
            val frame = SentryStackFrame()
            frame.filename = element.fileName
            frame.function = element.methodName
            frame.module = element.className
            // A line number of 0 or less is stored as null.
            frame.lineno = if (element.lineNumber > 0) element.lineNumber else null
            if (element.isNativeMethod) {
              frame.isNative = true
            }
            frames.add(frame)
            frameIndexes[frameKey] = frameId
          }
          frameIds.add(frameId)
        }
        // The stack key is the frame indices joined by commas, for example "0,1,2", so traces with
        // identical frame sequences share one stackId.
        val builder = StringBuilder()
        for (frameId in frameIds) {
          if (builder.isNotEmpty()) {
            builder.append(",")
          }
          builder.append(frameId)
        }
        val stackKey = builder.toString()
        var stackId = stackIndexes[stackKey]
        if (stackId == null) {
          stackId = stacks.size
          stacks.add(ArrayList(frameIds))
          stackIndexes[stackKey] = stackId
        }
        val sample = SentrySample()
        // Milliseconds become fractional seconds; for example, 1500 gives 1.5.
        sample.timestamp = trace.timestampMs / 1000.0
        sample.stackId = stackId
        // Every sample uses thread "0", the only key in the thread metadata set below.
        sample.threadId = "0"
        profile.samples.add(sample)
      }
      profile.frames = frames
      profile.stacks = stacks
      val thread = SentryThreadMetadata()
      thread.name = "main"
      thread.priority = 5
      profile.threadMetadata = Collections.singletonMap("0", thread)
      return profile
    }

    /**
     * Tries each reference track against the target cues. It records the coarse and refined
     * alignment per track in iteration order and keeps the best refined one. A target with no
     * activity returns an empty result before any track is tried.
     */
    @JvmStatic
    fun findBestReferenceAlignment(
      referenceTracks: List<ReferenceTrack>,
      target: List<SubtitleCue>,
      referenceActivityCache: Map<String, ActivityProfile>,
      targetActivity: ActivityProfile?,
      checkCancelled: () -> Unit
    ): AlignmentSearchResult {
      var best: BestAlignment? = null
      val resolvedTarget = targetActivity
        ?: ActivityAnalysis.buildActivity(target)
        ?: return AlignmentSearchResult(null, emptyMap())
      val alignments = LinkedHashMap<String, ReferenceAlignment>()
      for (track in referenceTracks) {
        // Called before each track, so a cancelled search stops between tracks as well as inside
        // the alignment calls.
        checkCancelled()
        val referenceActivity = ReferenceActivities.activityFor(track, referenceActivityCache)
        val trackId = track.id
        if (referenceActivity != null) {
          val coarse = ActivityAnalysis.coarseAlign(referenceActivity, resolvedTarget, checkCancelled)
          if (coarse != null) {
            val dense = ReferenceActivities.isDense(track)
            // A wide search is allowed for dense tracks, or when the track has at least 1.5 times
            // the target's cue count. For example, 30 reference cues against 20 target cues gives
            // 60 >= 60, so true. The Long math keeps large counts from overflowing.
            val allowWideSearch = dense || track.cues.size * 2L >= target.size * 3L
            val refined = ActivityAnalysis.refine(
              referenceActivity,
              resolvedTarget,
              target.size,
              allowWideSearch,
              coarse.offset,
              false,
              checkCancelled
            )
            // Tracks with no activity or no coarse alignment get no entry in the map.
            alignments[trackId] = ReferenceAlignment(coarse, refined)
            if (refined != null) {
              val confidence = refined.confidence
              val candidate = BestAlignment(trackId, refined)
              val current = best
              if (current != null) {
                // Higher score wins, then higher confidence, then more matches
                val score = refined.score
                val bestAlignment = current.alignment
                val bestScore = bestAlignment.score
                val bestConfidence = bestAlignment.confidence
                // The loop continues unless the candidate is strictly ahead on that order, so on a
                // full tie the track met first stays best.
                if (!(score > bestScore) && (score != bestScore || !(confidence > bestConfidence)) &&
                  (score != bestScore || confidence != bestConfidence || refined.matches <= bestAlignment.matches)
                ) {
                  continue
                }
              }
              best = candidate
            }
          }
        }
      }
      return AlignmentSearchResult(best, alignments)
    }

    /**
     * Sizes the replay recording: each screen dimension is turned into dp, scaled by the quality's
     * sizeScale, rounded, and snapped to a multiple of 16. The returned scale factors map screen
     * pixels to recorded pixels.
     */
    @JvmStatic
    fun recordingConfig(
      context: Context,
      sessionReplay: SentryReplayOptions,
      screenWidth: Int,
      screenHeight: Int
    ): ScreenshotRecorderConfig {
      val heightPx = screenHeight.toFloat()
      val scaledHeight =
        (heightPx / context.resources.displayMetrics.density * sessionReplay.quality.sizeScale).roundToInt()
      // Both dimensions are snapped to a multiple of 16
      val heightRemainder = scaledHeight % 16
      // A remainder up to 8 rounds down and a larger one rounds up. For example, 440 becomes 432,
      // 441 becomes 448, and 5 becomes 16 because of the floor of 16.
      val recordingHeight = if (heightRemainder <= 8) {
        max(16, scaledHeight - heightRemainder)
      } else {
        scaledHeight + (16 - heightRemainder)
      }
      val widthPx = screenWidth.toFloat()
      val widthDp = widthPx / context.resources.displayMetrics.density
      val quality = sessionReplay.quality
      val scaledWidth = (widthDp * quality.sizeScale).roundToInt()
      val widthRemainder = scaledWidth % 16
      // Width is snapped by the same rule as height. For example, 1920 px at density 2.0 and
      // sizeScale 0.8 gives 768, which is already a multiple of 16.
      val (height, width) = recordingHeight to
        (if (widthRemainder <= 8) max(16, scaledWidth - widthRemainder) else scaledWidth + (16 - widthRemainder))
      // The scale arguments are recorded size over real pixels. For example, a recorded height of
      // 432 for a 1080 px screen gives 0.4.
      return ScreenshotRecorderConfig(
        width,
        height,
        width / widthPx,
        height / heightPx,
        sessionReplay.frameRate,
        quality.bitRate
      )
    }

    /**
     * Returns null when the measurable's parent data is not LayoutIdParentData, which is the case
     * when no layout id was set on it.
     */
    @JvmStatic
    fun layoutIdOf(measurable: Measurable): Any? = (measurable.parentData as? LayoutIdParentData)?.layoutId
  }
}
