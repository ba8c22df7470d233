package app.privavia

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MotionEvent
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
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.WatchProgress
import home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.NextUpEntry
import io.sentry.FilterString
import io.sentry.ILogger
import io.sentry.ObjectReader
import io.sentry.SentryEvent
import io.sentry.SentryReplayOptions
import io.sentry.android.core.AnrProfile
import io.sentry.android.core.anr.AnrStackTrace
import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.config.ReferenceMapping
import io.sentry.protocol.SentryStackFrame
import io.sentry.protocol.profiling.SentryProfile
import io.sentry.protocol.profiling.SentrySample
import io.sentry.protocol.profiling.SentryThreadMetadata
import io.sentry.rrweb.RRWebEvent
import io.sentry.rrweb.RRWebEventType
import io.sentry.util.Objects
import io.sentry.util.Random
import java.io.File
import java.util.Collections
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.parser.sequentialparsers.LocalParsingResult
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache
import org.intellij.markdown.parser.sequentialparsers.impl.LinkParserUtil
import posters.PosterPatterns
import app.ixrivo.IxrivoApiRequest
import app.ixrivo.IxrivoApiResponse
import ixrivo.IxrivoDeletedCounts
import app.ixrivo.IxrivoErrorEnvelope
import ixrivo.IxrivoHistoryAddPayload
import ixrivo.IxrivoHistoryRemovePayload
import ixrivo.IxrivoListAddPayload
import ixrivo.IxrivoMatcher
import app.ixrivo.IxrivoMedia
import ixrivo.IxrivoMediaRef
import app.ixrivo.IxrivoMutationReceipt
import app.ixrivo.IxrivoRawHttpResponse
import app.ixrivo.IxrivoRequestException
import app.ixrivo.IxrivoResolvedHistoryMutation
import app.ixrivo.IxrivoResolvedListMutation
import ixrivo.IxrivoResponseOutcome
import app.ixrivo.IxrivoResponseTarget
import ixrivo.IxrivoType
import app.ixrivo.WatchStatus
import theme.AppSpacing
import theme.LocalAppColors
import app.tracking.Destination
import app.tracking.SyncResult
import tracking.SyncTarget
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingMediaReference
import tracking.TrackingMediaType
import vectors.VectorImage

abstract class IxrivoHelpers {
  companion object {
    @JvmField
    var cachedIcon: VectorImage? = null

    @JvmField
    var cachedSecondaryIcon: VectorImage? = null

    @JvmStatic
    fun notFoundItems(body: JsonObject): List<IxrivoMediaRef> =
      objectField("not_found", body)?.values?.flatMap { element ->
        ((element as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { item ->
          runCatching { item.jsonObject }.getOrNull()?.let { IxrivoMediaRef(parseMedia(it)) }
        }
      } ?: emptyList()

    @JvmStatic
    fun objectField(key: String, obj: JsonObject): JsonObject? =
      runCatching { obj[key]?.jsonObject }.getOrNull()

    @JvmStatic
    fun parseInlineLink(iterator: TokensCache.Iterator): LocalParsingResult? {
      // Handles the inline form [text](destination "title"). Returns null when anything after the
      // link text does not fit, so the caller can try another link form.
      val startIndex = iterator.index
      val linkText = LinkParserUtil.parseLinkText(iterator) ?: return null
      val textEnd = linkText.iteratorPosition
      // The '(' must follow ']' directly. "[a] (b)" is not an inline link.
      if (textEnd.rawLookup(1) != MarkdownTokenTypes.LPAREN) {
        return null
      }
      // Moves past ']' and '(' to the first token inside the parentheses.
      var position = textEnd.advance().advance()
      // At most one line break is allowed between the parts. The same skip follows the destination
      // and the title.
      if (position.type == MarkdownTokenTypes.EOL) {
        position = position.advance()
      }

      // Destination: either enclosed in <...> or a run without spaces and with balanced parentheses
      val destination: LocalParsingResult? =
        if (position.type != MarkdownTokenTypes.EOL && position.type != MarkdownTokenTypes.RPAREN) {
          val destinationStart = position.index
          val inAngleBrackets = position.type == MarkdownTokenTypes.LT
          var end = if (inAngleBrackets) position.advance() else position
          // Bare destinations allow only one level of nested parentheses. A second '(' while one
          // is open ends the destination.
          var parenOpen = false
          while (end.type != null && (!inAngleBrackets || end.type != MarkdownTokenTypes.GT)) {
            if (!inAngleBrackets) {
              if (end.type == MarkdownTokenTypes.LPAREN) {
                if (parenOpen) {
                  break
                }
                parenOpen = true
              }
              val nextType = end.rawLookup(1)
              val nextChar = end.charLookup(1)
              // A bare destination ends before whitespace, a NUL character or the end of the
              // tokens.
              if (nextChar == '\u0000' || Character.isSpaceChar(nextChar) || nextChar.isWhitespace() || nextType == null) {
                break
              }
              // An unmatched ')' ends the destination there, so it closes the link instead.
              if (nextType == MarkdownTokenTypes.RPAREN) {
                if (!parenOpen) {
                  break
                }
                parenOpen = false
              }
            }
            end = end.advance()
          }
          // An unclosed '<' or an unbalanced '(' leaves no destination. The final ')' check then
          // decides whether the link is still valid.
          if (end.type != null && !parenOpen) {
            LocalParsingResult(
              end,
              listOf(SequentialParser.Node(destinationStart..end.index + 1, MarkdownElementTypes.LINK_DESTINATION))
            )
          } else {
            null
          }
        } else {
          null
        }
      if (destination != null) {
        position = destination.iteratorPosition.advance()
        if (position.type == MarkdownTokenTypes.EOL) {
          position = position.advance()
        }
      }

      // Title: quoted or parenthesized
      val title: LocalParsingResult? =
        if (position.type != MarkdownTokenTypes.EOL) {
          val titleStart = position.index
          val closingType: IElementType? =
            if (position.type == MarkdownTokenTypes.SINGLE_QUOTE || position.type == MarkdownTokenTypes.DOUBLE_QUOTE) {
              position.type
            } else if (position.type == MarkdownTokenTypes.LPAREN) {
              MarkdownTokenTypes.RPAREN
            } else {
              null
            }
          if (closingType != null) {
            var end = position.advance()
            // A title runs to the first matching closing token, with no escape handling.
            while (end.type != null && end.type != closingType) {
              end = end.advance()
            }
            if (end.type != null) {
              LocalParsingResult(
                end,
                listOf(SequentialParser.Node(titleStart..end.index + 1, MarkdownElementTypes.LINK_TITLE))
              )
            } else {
              null
            }
          } else {
            null
          }
        } else {
          null
        }
      if (title != null) {
        position = title.iteratorPosition.advance()
        if (position.type == MarkdownTokenTypes.EOL) {
          position = position.advance()
        }
      }

      // Without a closing ')' the whole link is rejected, even when the destination and the title
      // parsed.
      if (position.type == MarkdownTokenTypes.RPAREN) {
        val nodes = linkText.parsedNodes +
          (destination?.parsedNodes ?: emptyList()) +
          (title?.parsedNodes ?: emptyList()) +
          SequentialParser.Node(startIndex..position.index + 1, MarkdownElementTypes.INLINE_LINK)
        // Only the link text's ranges get further inline parsing. The destination and the title
        // are taken literally.
        return LocalParsingResult(position, nodes, linkText.rangesToProcessFurther)
      }
      return null
    }

    @JvmStatic
    fun parseBody(response: IxrivoApiResponse, json: Json): JsonObject {
      // A blank body, invalid JSON or a non-object root all give an empty object, so callers see
      // missing keys instead of an exception.
      val body = response.body.takeUnless { it.isBlank() }
      if (body != null) {
        val parsed = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        if (parsed != null) {
          return parsed
        }
      }
      return JsonObject(emptyMap())
    }

    @JvmStatic
    fun restoreInterruptFlag(error: Throwable) {
      if (error is InterruptedException) {
        // Re-sets the flag cleared when the InterruptedException was thrown, so later blocking
        // calls on this thread still see the interrupt.
        Thread.currentThread().interrupt()
      }
    }

    @JvmStatic
    fun retryDelayMillis(attempt: Int, retryAfter: String?, jitterMillis: Long): Long {
      // Only attempts 0 to 4 are accepted. Backoff is 1, 2, 4, 8 or 16 seconds.
      require(attempt >= 0 && attempt < 5)
      val backoff = 1000L shl attempt
      // Retry-After is read only as whole seconds, taking the first comma-separated value. A date
      // form or a non-number counts as 0, and a negative value is raised to 0.
      val retryAfterMillis = retryAfter?.substringBefore(',')?.trim()?.toLongOrNull()
        ?.let { it.coerceAtLeast(0L) * 1000L } ?: 0L
      // The server's delay wins over backoff when longer. Jitter is clamped to 0 to 1000 ms and
      // the total is capped at 60 s. Example: attempt 2, "30", jitter 500 gives max(4000, 30000) +
      // 500 = 30500. Attempt 4 with "120" is capped at 60000.
      return (max(backoff, retryAfterMillis) + jitterMillis.coerceIn(0L, 1000L)).coerceAtMost(60000L)
    }

    @JvmStatic
    fun Random.isSampled(rate: Double?): Boolean = rate != null && !(rate < nextDouble())

    @JvmStatic
    fun setHotspotBounds(drawable: Drawable, left: Int, top: Int, right: Int, bottom: Int) {
      drawable.setHotspotBounds(left, top, right, bottom)
    }

    @JvmStatic
    fun setTintList(drawable: Drawable, tint: ColorStateList?) {
      drawable.setTintList(tint)
    }

    @JvmStatic
    fun setTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
      drawable.setTintMode(mode)
    }

    @JvmStatic
    fun describeResponse(request: IxrivoApiRequest, response: IxrivoRawHttpResponse, attempt: Int): String {
      // Only query keys and the body length are included, so query values and body text never
      // appear in the string.
      val queryKeys = request.query.keys.sorted().joinToString(prefix = "[", postfix = "]")
      val contentType = headerValue("content-type", response.headers) ?: "<missing>"
      return "Ixrivo HTTP response: method=${request.method} path=${request.path} queryKeys=$queryKeys" +
        " status=${response.code} attempt=$attempt contentType=$contentType bodyChars=${response.body.length}"
    }

    @JvmStatic
    fun distinctSourceName(stream: Stream, previous: Stream?): String? {
      val pluginSourceName = stream.pluginSourceName
      // The source name is returned only when it is non-blank and differs from the addon name. It
      // must also differ from the previous stream's pair, so consecutive streams with the same
      // addon and source get it only once.
      if (pluginSourceName != null && !pluginSourceName.isBlank() &&
        pluginSourceName != stream.addonName &&
        (previous?.addonName != stream.addonName || previous?.pluginSourceName != pluginSourceName)
      ) {
        return pluginSourceName
      }
      return null
    }

    @JvmStatic
    fun stringField(key: String, obj: JsonObject): String? {
      // jsonPrimitive throws for objects and arrays. That is caught and gives null.
      val primitive = runCatching { obj[key]?.jsonPrimitive }.getOrNull()
      if (primitive == null || primitive is JsonNull) {
        return null
      }
      // Numbers and booleans come back as their text, so "year": 2010 gives "2010". Blank strings
      // give null.
      return primitive.content.trim().takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun subtractClamped(value: Int, amount: Int): Int {
      // Int.MAX_VALUE is returned unchanged. Any other result is floored at 0, so 5 minus 8 gives
      // 0.
      if (value == Int.MAX_VALUE) {
        return value
      }
      return (value - amount).coerceAtLeast(0)
    }

    @JvmStatic
    fun toApiResponse(raw: IxrivoRawHttpResponse): IxrivoApiResponse =
      IxrivoApiResponse(raw.code, raw.body, raw.headers, false)

    @JvmStatic
    fun IxrivoApiResponse.parseHistoryAddReceipt(
      candidates: List<TrackingHistoryItem>,
      json: Json
    ): IxrivoMutationReceipt {
      val body = parseBody(this, json)
      val summary = parseSummary(body, candidates.size)
      val notFound = notFoundItems(body)
      val statuses = objectField("added", body)?.get("statuses") as? JsonArray ?: emptyList<JsonElement>()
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
      // A candidate is dropped when any not_found entry matches it. The others pair with the first
      // status entry whose request matches.
      val found = candidates.filter { candidate ->
        notFound.none { IxrivoMatcher.matches(it.media, ReferenceMapping.toIxrivoMedia(candidate.reference)) }
      }
      val resolved = found.map { candidate ->
        val target = targets.firstOrNull {
          IxrivoMatcher.matches(it.request.media, ReferenceMapping.toIxrivoMedia(candidate.reference))
        }
        IxrivoResolvedHistoryMutation(candidate, target?.status, target?.ixrivoType, target?.animeType)
      }
      val payload = IxrivoHistoryAddPayload(resolved)
      // A follow-up is needed when the response gave no status for an item, or when the item is
      // not a movie.
      val needsFollowUp = resolved.any { it.status == null || it.candidate.reference.type != TrackingMediaType.MOVIE }
      return IxrivoMutationReceipt(summary, payload, needsFollowUp)
    }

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
      // A missing "deleted" object or a non-numeric count counts as 0.
      val movies = deleted?.let { stringField("movies", it) }?.toIntOrNull() ?: 0
      val shows = deleted?.let { stringField("shows", it) }?.toIntOrNull() ?: 0
      val episodes = deleted?.let { stringField("episodes", it) }?.toIntOrNull() ?: 0
      val payload = IxrivoHistoryRemovePayload(removed, IxrivoDeletedCounts(movies, shows, episodes))
      // A follow-up is flagged only for non-movie references that name an episode.
      val needsFollowUp = removed.any { it.type != TrackingMediaType.MOVIE && it.episode != null }
      return IxrivoMutationReceipt(summary, payload, needsFollowUp)
    }

    @JvmStatic
    fun IxrivoApiResponse.parseListAddReceipt(
      candidates: List<TrackingMediaReference>,
      json: Json
    ): IxrivoMutationReceipt {
      val body = parseBody(this, json)
      val summary = parseSummary(body, candidates.size)
      val remaining = candidates.toMutableList()
      val resolved = buildList {
        val added = objectField("added", body)
        if (added != null) {
          for ((key, value) in added) {
            val isMovies = key == "movies"
            for (element in (value as? JsonArray) ?: emptyList<JsonElement>()) {
              val entry = runCatching { element.jsonObject }.getOrNull() ?: continue
              // An entry without a recognised "to" status is skipped and resolves nothing.
              val status = stringField("to", entry)?.let { parseWatchStatus(it) } ?: continue
              val media = parseMedia(entry)
              val animeType = stringField("anime_type", entry)
              // A present anime_type forces ANIME whatever "type" says.
              val type = if (animeType != null) {
                IxrivoType.ANIME
              } else {
                stringField("type", entry)?.let { parseIxrivoType(it) }
              }
              // Entries under "movies" match only movie references, and other keys match only
              // non-movie references.
              val index = remaining.indexOfFirst {
                (it.type == TrackingMediaType.MOVIE) == isMovies &&
                  IxrivoMatcher.matches(media, ReferenceMapping.toIxrivoMedia(it))
              }
              if (index >= 0) {
                // removeAt consumes the candidate, so duplicate response entries cannot resolve
                // the same reference twice.
                add(IxrivoResolvedListMutation(remaining.removeAt(index), status, media, type, animeType))
              }
            }
          }
        }
      }
      return IxrivoMutationReceipt(
        summary,
        IxrivoListAddPayload(resolved),
        resolved.size + summary.notFound < candidates.size
      )
    }

    @JvmStatic
    fun parseSyncTarget(obj: JsonObject, key: String, fallbackType: TrackingMediaType?): SyncTarget? {
      val value = stringField(key, obj)
      val destination = Destination.entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) }
      // Type precedence is ixrivo_type, then type, then the caller's fallback. An unrecognised
      // ixrivo_type value falls through to "type".
      val type = stringField("ixrivo_type", obj)?.let { parseMediaType(it) }
        ?: stringField("type", obj)?.let { parseMediaType(it) }
        ?: fallbackType
      val animeType = stringField("anime_type", obj)
      // Returns null only when the destination, the type and the anime type are all absent. An
      // unknown destination value alone still yields a target.
      if (destination == null && type == null && animeType == null) {
        return null
      }
      return SyncTarget(destination, type, animeType)
    }

    @JvmStatic
    fun parseMedia(obj: JsonObject): IxrivoMedia =
      IxrivoMedia(
        stringField("title", obj),
        stringField("year", obj)?.toIntOrNull(),
        objectField("ids", obj)?.toMap() ?: emptyMap()
      )

    @JvmStatic
    fun parseWatchStatus(value: String): WatchStatus? =
      WatchStatus.entries.firstOrNull { it.apiValue == value.lowercase() }

    @JvmStatic
    fun parseIxrivoType(value: String): IxrivoType? =
      when (value.lowercase()) {
        "movie", "movies" -> IxrivoType.MOVIES
        "show", "shows", "tv" -> IxrivoType.SHOWS
        "anime" -> IxrivoType.ANIME
        else -> null
      }

    @JvmStatic
    fun parseMediaType(value: String): TrackingMediaType? =
      when (value.lowercase()) {
        "movie", "movies" -> TrackingMediaType.MOVIE
        "show", "shows", "tv" -> TrackingMediaType.SHOW
        "anime" -> TrackingMediaType.ANIME
        else -> null
      }

    @JvmStatic
    fun parseSummary(body: JsonObject, requested: Int): SyncResult {
      // Counts every element of every array under not_found. Non-array values add 0.
      val notFound = objectField("not_found", body)?.values?.sumOf { (it as? JsonArray)?.size ?: 0 } ?: 0
      val added = objectField("added", body)
      val targets: List<SyncTarget>? = if (added != null) {
        val fromStatuses = ((added["statuses"] as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { element ->
          val response = runCatching { element.jsonObject["response"]?.jsonObject }.getOrNull()
          if (response == null) null else parseSyncTarget(response, "status", null)
        }
        // Per-item statuses win. The per-kind arrays are read only when no status gave a target,
        // and their key serves as the fallback type.
        if (fromStatuses.isNotEmpty()) {
          fromStatuses
        } else {
          added.entries.flatMap { (key, value) ->
            ((value as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { element ->
              runCatching { element.jsonObject }.getOrNull()?.let { parseSyncTarget(it, "to", parseMediaType(key)) }
            }
          }
        }
      } else {
        null
      }
      return SyncResult(requested, notFound, targets ?: emptyList())
    }

    @JvmStatic
    @Throws(InvalidHistoryEntryException::class)
    fun parseWatchedEntry(
      scope: HistoryScope,
      entry: JsonObject,
      item: JsonObject,
      media: HistoryMedia,
      seasonOverride: Int?
    ): WatchedHistoryEntry? {
      // An entry with no timestamp is skipped by returning null, while a bad season or episode
      // throws.
      val watchedAt = JsonFields.firstString(entry, "last_watched_at", "watched_at") ?: return null
      val season = when (scope) {
        // SEASON scope prefers "number". EPISODE scope prefers the caller's seasonOverride over
        // the item's own "season".
        HistoryScope.SEASON -> JsonFields.firstInt(item, "number", "season")
        HistoryScope.EPISODE -> seasonOverride ?: JsonFields.firstInt(item, "season")
        else -> null
      }
      val episode = if (scope == HistoryScope.EPISODE) JsonFields.firstInt(item, "number", "episode") else null
      // Season 0 is accepted. Episodes must be 1 or higher.
      if (setOf(HistoryScope.SEASON, HistoryScope.EPISODE).contains(scope) && (season == null || season < 0)) {
        throw InvalidHistoryEntryException()
      }
      if (scope == HistoryScope.EPISODE && (episode == null || episode < 1)) {
        throw InvalidHistoryEntryException()
      }
      val ids = JsonFields.objectOf("ids", item)
      val title = JsonFields.firstText(item, "title", "name")
      val episodeTitle = if (scope == HistoryScope.EPISODE) title else null
      // The ids are read for every scope but kept only for EPISODE entries.
      val tmdbId = ids?.let { JsonFields.firstLong(it, "tmdb", "tmdbid") }
      val episodeTmdbId = if (scope == HistoryScope.EPISODE) tmdbId else null
      val tvdbId = ids?.let { JsonFields.firstLong(it, "tvdb", "tvdbid") }
      val episodeTvdbId = if (scope == HistoryScope.EPISODE) tvdbId else null
      return WatchedHistoryEntry(scope, media, watchedAt, season, episode, episodeTitle, episodeTmdbId, episodeTvdbId)
    }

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

    @Composable
    @JvmStatic
    fun AutoSyncedBadge(subtitleUrl: String, isSynced: Boolean) {
      val syncedUrl by AutoSyncState.syncedSubtitleUrl.collectAsState()
      // The badge shows only for the subtitle that is currently synced. Syncing another URL hides
      // it here.
      if (!isSynced || syncedUrl != subtitleUrl) {
        return
      }
      val contentColor = LocalAppColors.current.accent.copy(alpha = 0.9f)
      val backgroundColor = LocalAppColors.current.accent.copy(alpha = 0.14f)
      Row(
        modifier = Modifier
          .background(backgroundColor, RoundedCornerShape(999))
          .padding(horizontal = AppSpacing.Default.chipHorizontal),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Icon(
          imageVector = Icons.Default.Check,
          contentDescription = null,
          modifier = Modifier.size(12.dp),
          tint = contentColor
        )
        Text(
          text = stringResource(R.string.autosync_label_synced),
          color = contentColor,
          style = MaterialTheme.typography.labelSmall
        )
      }
    }

    @JvmStatic
    fun applyPosterPatternToProgress(pattern: String, list: List<WatchProgress>): List<WatchProgress> {
      if (pattern.isBlank()) {
        return list
      }
      return list.map { it.applyPosterPattern(pattern) }
    }

    @Composable
    @JvmStatic
    fun MarkdownBlockQuote(content: String, node: ASTNode, style: TextStyle) {
      val blockQuoteColor = style.color.takeOrElse { LocalMarkdownColors.current.text }
      val blockQuoteThickness = LocalMarkdownDimens.current.blockQuoteThickness
      val blockQuotePadding = LocalMarkdownPadding.current.blockQuote
      val blockQuoteTextPadding = LocalMarkdownPadding.current.blockQuoteText
      val blockQuoteBar = LocalMarkdownPadding.current.blockQuoteBar
      val components = LocalMarkdownComponents.current
      Column(
        modifier = Modifier
          .drawBehind {
            // The bar sits at the bar padding's left inset and spans the height minus the top and
            // bottom insets.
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
        // Non-quote children render first. findChildOfType then renders the first nested quote
        // recursively below them.
        val children = node.children.filter { it.type != MarkdownElementTypes.BLOCK_QUOTE }
        val nestedBlockQuote = node.findChildOfType(MarkdownElementTypes.BLOCK_QUOTE)
        if (children.isNotEmpty()) {
          Column(modifier = Modifier.padding(blockQuoteTextPadding)) {
            for (child in children) {
              MarkdownElement(child, components, content, includeSpacer = false)
            }
          }
          if (nestedBlockQuote != null) {
            // The gap appears only when text precedes the nested quote.
            Spacer(Modifier.height(8.dp))
          }
        }
        if (nestedBlockQuote != null) {
          MarkdownBlockQuote(content, nestedBlockQuote, style)
        }
      }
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
        MarkdownElementTypes.LINK_DEFINITION -> {
          // Link definitions are hidden unless the caller asks for them.
          if (!skipLinkDefinition) {
            components.linkDefinition(model)
          }
        }
        MarkdownTokenTypes.HORIZONTAL_RULE -> components.horizontalRule(model)
        GFMElementTypes.TABLE -> components.table(model)
        else -> {
          // Unhandled node types render their children, passing the same flags down.
          for (child in node.children) {
            MarkdownElement(child, components, content, includeSpacer, skipLinkDefinition)
          }
        }
      }
    }

    @JvmStatic
    fun CatalogFeed.applyPosterPatternToCatalog(pattern: String): CatalogFeed {
      if (pattern.isBlank()) {
        return this
      }
      return copy(rows = rows.map { row -> row.copy(items = applyPosterPatternToPreviews(pattern, row.items)) })
    }

    @JvmStatic
    fun errorMessage(raw: IxrivoRawHttpResponse, json: Json): String? = parseErrorEnvelope(raw, json)?.error

    @JvmStatic
    fun applyPosterPatternToContinueWatching(
      pattern: String,
      list: List<ContinueWatchingItem>
    ): List<ContinueWatchingItem> {
      if (pattern.isBlank()) {
        return list
      }
      return list.map { original ->
        var item = original
        if (!pattern.isBlank()) {
          val landscapeSupported = PosterPatterns.supportsLandscape(pattern)
          item = when (item) {
            is InProgressItem -> {
              val progress = item.progress
              val ids = PosterPatterns.idsFor(progress.contentId, null)
              val type = if (progress.contentType.equals("movie", ignoreCase = true)) "movie" else "series"
              val patternPoster = PosterPatterns.resolve(pattern, ids, type, "poster")
              val patternLandscape = if (landscapeSupported) {
                PosterPatterns.resolve(pattern, ids, type, "landscape")
              } else {
                null
              }
              if (patternPoster != null || patternLandscape != null) {
                val updated = item.progress.copy(poster = patternPoster ?: item.progress.poster)
                item.copy(
                  progress = updated,
                  originalPoster = item.originalPoster ?: progress.poster,
                  landscapePoster = patternLandscape
                )
              } else {
                item
              }
            }
            is NextUpEntry -> {
              val info = item.info
              val ids = PosterPatterns.idsFor(info.contentId, null)
              val type = if (info.contentType.equals("movie", ignoreCase = true)) "movie" else "series"
              val patternPoster = PosterPatterns.resolve(pattern, ids, type, "poster")
              val patternLandscape = if (landscapeSupported) {
                PosterPatterns.resolve(pattern, ids, type, "landscape")
              } else {
                null
              }
              if (patternPoster != null || patternLandscape != null) {
                val updated = item.info.copy(poster = patternPoster ?: item.info.poster)
                item.copy(
                  info = updated,
                  originalPoster = item.originalPoster ?: info.poster,
                  landscapePoster = patternLandscape
                )
              } else {
                item
              }
            }
          }
        }
        item
      }
    }

    @JvmStatic
    fun retryAfterHeader(headers: Map<String, String>): String? = headerValue("retry-after", headers)

    @JvmStatic
    fun isServerEntry(input: LibraryEntryInput): Boolean {
      val itemId = input.itemId
      // The prefix check is case-sensitive. A null item id gives false.
      return itemId != null && itemId.startsWith("srv1:")
    }

    @JvmStatic
    fun toRequestException(raw: IxrivoRawHttpResponse, json: Json): IxrivoRequestException {
      val envelope = parseErrorEnvelope(raw, json)
      val code = raw.code
      // The message precedence is message, then error_description, then error. Blank fields are
      // skipped. With nothing usable the HTTP code is reported.
      val message = envelope?.message?.takeUnless { it.isBlank() }
        ?: envelope?.errorDescription?.takeUnless { it.isBlank() }
        ?: envelope?.error?.takeUnless { it.isBlank() }
        ?: "Ixrivo request failed with HTTP $code"
      return IxrivoRequestException(message, null)
    }

    @JvmStatic
    fun toFlaggedApiResponse(raw: IxrivoRawHttpResponse): IxrivoApiResponse =
      IxrivoApiResponse(raw.code, raw.body, raw.headers, true)

    @JvmStatic
    fun longToIntOrNull(value: Long?): Int? {
      // A value outside the Int range gives null instead of truncating. Example: 3_000_000_000
      // gives null.
      if (value != null && value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) {
        return value.toInt()
      }
      return null
    }

    @JvmStatic
    fun classifyResponse(code: Int, conflictIsSuccess: Boolean): IxrivoResponseOutcome {
      // The order matters: 409 counts as success only when the caller allows it. Only 429, 500,
      // 502 and 503 are retried, and every other code, 504 included, fails.
      if (code in 200 until 300) {
        return IxrivoResponseOutcome.SUCCESS
      }
      if (code == 409 && conflictIsSuccess) {
        return IxrivoResponseOutcome.SOFT_SUCCESS
      }
      if (code == 401) {
        return IxrivoResponseOutcome.REAUTHENTICATE
      }
      if (code != 429 && code != 500 && code != 502 && code != 503) {
        return IxrivoResponseOutcome.FAIL
      }
      return IxrivoResponseOutcome.RETRY
    }

    @JvmStatic
    fun acceptTag(tag: String) {
      // No-op.
    }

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
          // Frames are shared between stacks by class, method, file and line. A null part turns
          // into the text "null" in the key.
          val frameKey = element.className + "#" + element.methodName + "#" + element.fileName + "#" +
            element.lineNumber
          var frameId = frameIndexes[frameKey]
          if (frameId == null) {
            frameId = frames.size
            val frame = SentryStackFrame()
            frame.filename = element.fileName
            frame.function = element.methodName
            frame.module = element.className
            // Non-positive line numbers mean there is no line, and they are stored as null.
            frame.lineno = if (element.lineNumber > 0) element.lineNumber else null
            if (element.isNativeMethod) {
              frame.isNative = true
            }
            frames.add(frame)
            frameIndexes[frameKey] = frameId
          }
          frameIds.add(frameId)
        }
        val builder = StringBuilder()
        for (frameId in frameIds) {
          if (builder.isNotEmpty()) {
            builder.append(",")
          }
          builder.append(frameId)
        }
        // Identical frame-id sequences reuse one stack id.
        val stackKey = builder.toString()
        var stackId = stackIndexes[stackKey]
        if (stackId == null) {
          stackId = stacks.size
          stacks.add(ArrayList(frameIds))
          stackIndexes[stackKey] = stackId
        }
        val sample = SentrySample()
        // Milliseconds become fractional seconds.
        sample.timestamp = trace.timestampMs / 1000.0
        sample.stackId = stackId
        // Every sample goes on thread "0", which the metadata below names "main".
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

    @JvmStatic
    fun deserializeEventValue(event: RRWebEvent, name: String, reader: ObjectReader, logger: ILogger): Boolean {
      // Returns false for any name other than "type" or "timestamp", leaving that field to the
      // caller.
      if (name != "type") {
        if (name != "timestamp") {
          return false
        }
        event.timestamp = reader.nextLong()
        return true
      }
      val type = reader.nextOrNull(logger, RRWebEventType.Deserializer())
      // A missing or null type throws instead of leaving the event untyped.
      Objects.requireNonNull(type, "")
      event.type = type
      return true
    }

    @JvmStatic
    fun parseErrorEnvelope(raw: IxrivoRawHttpResponse, json: Json): IxrivoErrorEnvelope? {
      val body = raw.body.takeUnless { it.isBlank() } ?: return null
      // A blank body or one that does not decode as the error envelope gives null.
      return runCatching { json.decodeFromString(IxrivoErrorEnvelope.serializer(), body) }.getOrNull()
    }

    @JvmStatic
    fun findBestReferenceAlignment(
      referenceTracks: List<ReferenceTrack>,
      target: List<SubtitleCue>,
      referenceActivityCache: Map<String, ActivityProfile>,
      targetActivity: ActivityProfile?,
      checkCancelled: () -> Unit
    ): AlignmentSearchResult {
      var best: BestAlignment? = null
      // Without a target activity profile no track can be compared, so the result is empty.
      val resolvedTarget = targetActivity
        ?: ActivityAnalysis.buildActivity(target)
        ?: return AlignmentSearchResult(null, emptyMap())
      val alignments = LinkedHashMap<String, ReferenceAlignment>()
      for (track in referenceTracks) {
        // Checked once per track and also passed into the alignment steps, so a cancel stops a
        // long search midway.
        checkCancelled()
        val referenceActivity = ReferenceActivities.activityFor(track, referenceActivityCache)
        val trackId = track.id
        if (referenceActivity != null) {
          val coarse = ActivityAnalysis.coarseAlign(referenceActivity, resolvedTarget, checkCancelled)
          if (coarse != null) {
            val dense = ReferenceActivities.isDense(track)
            // Wide search is allowed for dense tracks, or when the reference has at least 1.5
            // times as many cues as the target. Example: 30 reference vs 20 target gives 60 >= 60,
            // so it is allowed. The Long math keeps large counts from overflowing.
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
            // Recorded for every track with a coarse alignment, even when refinement fails. The
            // refined value may be null.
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
                // The candidate is skipped unless it strictly beats the best on score, then
                // confidence, then matches. On a full tie the earlier track stays best.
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
      // Rounds to the nearest multiple of 16, with ties at remainder 8 going down, and never below
      // 16. Example: 1080 px at density 2.0 and scale 1.0 is 540 dp. 540 % 16 = 12, so the height
      // becomes 544.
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
      val (height, width) = recordingHeight to
        (if (widthRemainder <= 8) max(16, scaledWidth - widthRemainder) else scaledWidth + (16 - widthRemainder))
      // The scale arguments map screen pixels to recording pixels. Example: 1920 px wide at 960
      // gives 0.5, and 1080 px high at 544 gives about 0.504.
      return ScreenshotRecorderConfig(
        width,
        height,
        width / widthPx,
        height / heightPx,
        sessionReplay.frameRate,
        quality.bitRate
      )
    }

    @JvmStatic
    fun AppTheme.wordmarkLogoRes(): Int =
      when (this) {
        AppTheme.GOLD -> R.drawable.app_logo_wordmark_gold
        AppTheme.JADE -> R.drawable.app_logo_wordmark_jade
        AppTheme.ROSE_GOLD -> R.drawable.app_logo_wordmark_rose_gold
        AppTheme.ARCTIC_BLUE -> R.drawable.app_logo_wordmark_arctic_blue
        AppTheme.GRAPHITE -> R.drawable.app_logo_wordmark_graphite
        else -> R.drawable.app_logo_wordmark
      }

    @JvmStatic
    fun externalMediaDirs(context: Context): Array<File> = context.externalMediaDirs

    /**
     * Null when the measurable carries no layoutId modifier.
     */
    @JvmStatic
    fun layoutIdOf(measurable: Measurable): Any? = (measurable.parentData as? LayoutIdParentData)?.layoutId

    /**
     * Returns (len(first) + len(second) - d) / (len(first) + len(second)), where d counts only
     * single-character insertions and deletions, with no substitutions. Example: "kitten" vs
     * "sitting" share "ittn", so d = 6 + 7 - 2*4 = 5 and the ratio is (13 - 5) / 13 ≈ 0.615. Two
     * empty strings divide 0.0 by 0.
     */
    @JvmStatic
    fun similarityRatio(first: String, second: String): Double {
      val totalLength = first.length + second.length
      var charsA = first.toCharArray()
      var charsB = second.toCharArray()
      var lengthA = first.length
      var lengthB = second.length
      var startA = 0
      var startB = 0
      // Strip the common prefix and suffix
      while (lengthA > 0 && lengthB > 0 && charsA[startA] == charsB[startB]) {
        lengthA--
        lengthB--
        startA++
        startB++
      }
      // Runs after the prefix strip, so a character is never counted in both the prefix and the
      // suffix.
      while (lengthA > 0 && lengthB > 0 && charsA[startA + lengthA - 1] == charsB[startB + lengthB - 1]) {
        lengthA--
        lengthB--
      }
      // One side is fully consumed, so every remaining character of the other side is one
      // deletion.
      if (lengthA == 0) {
        lengthA = lengthB
      } else if (lengthB != 0) {
        // From here on charsB/startB/lengthA describe the shorter part, charsA/startA/lengthB the longer one
        if (lengthA > lengthB) {
          val swappedLength = lengthB
          lengthB = lengthA
          lengthA = swappedLength
        } else {
          val swappedChars = charsB
          charsB = charsA
          charsA = swappedChars
          val swappedStart = startB
          startB = startA
          startA = swappedStart
        }
        // Shortcut for a one-character side against L characters: the distance is L - 1 if that
        // character occurs in the other side, else L + 1 (delete it and insert all of the others).
        if (lengthA == 1) {
          val total = lengthB + 1
          val single = charsB[startB]
          var found = 0
          if (lengthB != 0) {
            var offset = 0
            do {
              if (charsA[startA + offset] == single) {
                found = 1
                break
              }
              offset++
            } while (--lengthB != 0)
          }
          // total is lengthB + 1 as it stood before the loop counted lengthB down, so found = 1
          // gives L - 1.
          lengthA = total - found * 2
        } else {
          // Single-row dynamic programming: row[column] holds the previous row's value until it is
          // overwritten. The memory is O(longer part).
          val rows = lengthA + 1
          val columns = lengthB + 1
          val row = IntArray(columns)
          for (column in 0 until columns) {
            row[column] = column
          }
          for (rowIndex in 1 until rows) {
            val current = charsB[startB + rowIndex - 1]
            var left = rowIndex
            var diagonal = left
            var index = startA
            var column = 1
            while (column <= lengthB) {
              // On a match, diagonal (the previous row's value at column - 1, plus 1) minus 1 is
              // the free diagonal step.
              if (current == charsA[index]) {
                diagonal--
              } else {
                // On a mismatch only an insertion (left + 1) or a deletion (above) is allowed,
                // never a diagonal step. This makes a substitution cost 2.
                diagonal = left + 1
              }
              val above = row[column] + 1
              left = if (diagonal > above) above else diagonal
              row[column] = left
              column++
              diagonal = above
              index++
            }
          }
          // lengthA now holds the distance d used in the return value.
          lengthA = row[lengthB]
        }
      }
      return (totalLength - lengthA).toDouble() / totalLength
    }

    @JvmStatic
    fun orderStreamsBySource(streams: List<Stream>): ArrayList<Stream> {
      val result = ArrayList<Stream>()
      // Addon groups keep their first-appearance order because groupBy preserves insertion order.
      for (addonStreams in streams.groupBy { it.addonName }.values) {
        val bySource = addonStreams.groupBy { stream ->
          stream.pluginSourceName?.takeUnless { it.isBlank() } ?: stream.addonName
        }
        val ordered = ArrayList<Stream>()
        // Sources sort by case-sensitive string order. Streams within one source keep their input
        // order.
        for (entry in bySource.entries.sortedWith(compareBy { it.key })) {
          ordered.addAll(entry.value)
        }
        result.addAll(ordered)
      }
      return result
    }

    @JvmStatic
    fun headerValue(name: String, headers: Map<String, String>): String? =
      headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    /**
     * API 31 is Android 12.
     */
    @JvmStatic
    fun isAtLeastAndroid12(): Boolean = Build.VERSION.SDK_INT >= 31

    /**
     * True only when every bit of source is set in the event's source.
     */
    @JvmStatic
    fun isFromSource(event: MotionEvent, source: Int): Boolean = (event.source and source) == source

    @JvmStatic
    fun isThematicBreak(line: CharSequence, startIndex: Int): Boolean {
      var marker: Char? = null
      var leadingSpaces = 0
      // Starts at 1 because the first marker is stored in marker without being counted.
      var markerCount = 1
      // Accepts up to three leading spaces, then one marker character ('*', '-' or '_') repeated
      // at least three times. Spaces or tabs may sit between the markers. "- - -" passes, "**"
      // fails, and four leading spaces fail.
      for (index in startIndex until line.length) {
        val c = line[index]
        if (marker == null) {
          if (c != '*' && c != '-' && c != '_') {
            if (leadingSpaces >= 3 || c != ' ') {
              return false
            }
            leadingSpaces++
          } else {
            marker = c
          }
        } else if (c == marker) {
          markerCount++
        } else if (c != ' ' && c != '\t') {
          return false
        }
      }
      // A blank or space-only line never sets a marker, so the count stays at 1 and the result is
      // false.
      return markerCount >= 3
    }

    @JvmStatic
    fun isIgnored(filters: List<FilterString>?, event: SentryEvent?): Boolean {
      // Null or empty input never ignores the event.
      if (event == null || filters == null || filters.isEmpty()) {
        return false
      }
      val candidates = HashSet<String>()
      val message = event.message
      if (message != null) {
        message.formatted?.let { candidates.add(it) }
        message.message?.let { candidates.add(it) }
      }
      // The throwable's toString() is also matched, not just the message.
      event.throwable?.let { candidates.add(it.toString()) }
      for (filter in filters) {
        // Exact string matches are checked first. Only then is each filter's own matching run
        // against every candidate.
        if (candidates.contains(filter.filterString)) {
          return true
        }
      }
      for (filter in filters) {
        for (candidate in candidates) {
          if (filter.matches(candidate)) {
            return true
          }
        }
      }
      return false
    }
  }
}
