/*
 * Static helpers shared across the app. They cover Ixrivo HTTP bodies, errors and retry timing,
 * watched-history records, Markdown inline links and thematic breaks, poster-pattern rewriting,
 * stream ordering, a string similarity ratio, and thin Android and Sentry adapters. Every helper
 * sits in the companion object with @JvmStatic, so Java callers reach them as plain static
 * methods. The error-path helpers share code: toRequestException and errorMessage both decode
 * through parseErrorEnvelope, while describeResponse and retryAfterHeader both look headers up
 * through headerValue. Each poster-pattern helper returns its input unchanged when the pattern is
 * blank, and only AutoSyncedBadge reads shared state, the sync flow in AutoSyncState.
 */
package app.privavia

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import autosync.AutoSyncState
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.WatchProgress
import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.NextUpEntry
import io.sentry.FilterString
import io.sentry.ILogger
import io.sentry.ObjectReader
import io.sentry.SentryEvent
import io.sentry.rrweb.RRWebEvent
import io.sentry.rrweb.RRWebEventType
import io.sentry.util.Objects
import io.sentry.util.Random
import java.io.File
import kotlin.math.max
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.LocalParsingResult
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache
import org.intellij.markdown.parser.sequentialparsers.impl.LinkParserUtil
import posters.PosterPatterns
import theme.AppSpacing
import theme.LocalAppColors
import app.ixrivo.IxrivoApiRequest
import app.ixrivo.IxrivoApiResponse
import app.ixrivo.IxrivoErrorEnvelope
import app.ixrivo.IxrivoMedia
import app.ixrivo.IxrivoRawHttpResponse
import app.ixrivo.IxrivoRequestException
import app.ixrivo.WatchStatus

/**
 * Has no instance members and, being abstract, is never instantiated itself; all behaviour is in
 * the companion object.
 */
abstract class IxrivoHelpers {
  companion object {
    /**
     * Returns null both when the key is absent and when its value is not an object, because
     * jsonObject throws on other element kinds and runCatching turns that into null.
     */
    @JvmStatic
    fun objectField(key: String, obj: JsonObject): JsonObject? =
      runCatching { obj[key]?.jsonObject }.getOrNull()

    /**
     * One watched record of a /sync/watched page (PrivaViaWatchedDecoder): [item] is the entry,
     * [mediaObject] its movie, show, season or episode object and [media] the title it points at.
     * An episode's season is [seasonNumber] when it is nested in a show's seasons. Null, so the
     * entry is skipped, when it has no watch time or its season or episode has no number.
     */
    @JvmStatic
    fun parseWatchedItem(type: MediaType2, item: JsonObject, mediaObject: JsonObject, media: PrivaViaMedia, seasonNumber: Int?): PrivaViaWatchedRecord? {
      // Either timestamp field is accepted; without one the record has no place in history, so the
      // whole entry is dropped.
      val watchedAt = JsonParser.findString(item, "watched_at", "last_watched_at") ?: return null
      val season = when (type) {
        // A season record must carry its own number under "number" or "season", since it has no
        // enclosing season to inherit from.
        MediaType2.SEASON -> JsonParser.findInt(mediaObject, "number", "season") ?: return null
        // The enclosing season number wins over the episode's own field, e.g. an episode listed
        // under season 2 stays in season 2 even if its object says "season": 3.
        MediaType2.EPISODE -> seasonNumber ?: JsonParser.findInt(mediaObject, "season") ?: return null
        else -> null
      }
      // Only episodes read their own ids object, so movie, show and season records always get null
      // episode ids.
      val episodeIds = if (type == MediaType2.EPISODE) JsonParser.findObject("ids", mediaObject) else null
      // The episode argument can still return null from inside this constructor call, so an
      // episode without a number never produces a record.
      return PrivaViaWatchedRecord(
        type = type,
        media = PrivaViaMediaStub(media.ids, media.title, media.year),
        watchedAt = watchedAt,
        season = season,
        episode = if (type == MediaType2.EPISODE) JsonParser.findInt(mediaObject, "number", "episode") ?: return null else null,
        episodeTitle = if (type == MediaType2.EPISODE) JsonParser.findString(mediaObject, "title", "name") else null,
        episodeTmdbId = episodeIds?.let { JsonParser.findLong(it, "tmdb") },
        episodeTvdbId = episodeIds?.let { JsonParser.findLong(it, "tvdb") },
      )
    }

    /**
     * Recognises an inline link "[text](destination "title")" starting at the iterator. It returns
     * the text, destination and title nodes plus one INLINE_LINK node covering the whole span. It
     * yields null as soon as the text, the opening parenthesis or the closing parenthesis is
     * missing.
     */
    @JvmStatic
    fun parseInlineLink(iterator: TokensCache.Iterator): LocalParsingResult? {
      val startIndex = iterator.index
      val linkText = LinkParserUtil.parseLinkText(iterator) ?: return null
      val textEnd = linkText.iteratorPosition
      // The parenthesis must follow the closing bracket directly, so "[a] (b)" is not an inline
      // link.
      if (textEnd.rawLookup(1) != MarkdownTokenTypes.LPAREN) {
        return null
      }
      // The first advance moves onto the LPAREN after the link text's last token, the second moves
      // past it.
      var position = textEnd.advance().advance()
      // One line break is tolerated before the destination, and the same single skip is repeated
      // after the destination and after the title.
      if (position.type == MarkdownTokenTypes.EOL) {
        position = position.advance()
      }

      // Destination: either enclosed in <...> or a run without spaces and with balanced parentheses
      val destination: LocalParsingResult? =
        if (position.type != MarkdownTokenTypes.EOL && position.type != MarkdownTokenTypes.RPAREN) {
          val destinationStart = position.index
          val inAngleBrackets = position.type == MarkdownTokenTypes.LT
          var end = if (inAngleBrackets) position.advance() else position
          var parenOpen = false
          // Null type means the tokens ran out; in the angle-bracket form the scan runs until the
          // GT, spaces included.
          while (end.type != null && (!inAngleBrackets || end.type != MarkdownTokenTypes.GT)) {
            if (!inAngleBrackets) {
              // Only one level of nesting is allowed: a second LPAREN while one is open stops the
              // destination there.
              if (end.type == MarkdownTokenTypes.LPAREN) {
                if (parenOpen) {
                  break
                }
                parenOpen = true
              }
              val nextType = end.rawLookup(1)
              val nextChar = end.charLookup(1)
              // The run ends on the current token when the next character is whitespace or the
              // input end, so the destination cannot contain spaces.
              if (nextChar == '\u0000' || Character.isSpaceChar(nextChar) || nextChar.isWhitespace() || nextType == null) {
                break
              }
              // An unmatched RPAREN ahead belongs to the link, so the destination stops before it;
              // a matched one is taken into the destination.
              if (nextType == MarkdownTokenTypes.RPAREN) {
                if (!parenOpen) {
                  break
                }
                parenOpen = false
              }
            }
            end = end.advance()
          }
          // A destination that runs off the tokens or leaves a parenthesis open yields null, but
          // the link is not rejected yet: parsing carries on from the same position.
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
            // The title scan crosses any token, line breaks included, until the closing token or
            // the end of input.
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

      // The closing parenthesis decides the result; "[a](b)" yields nodes for the text,
      // destination "b" and the INLINE_LINK spanning all six parts.
      if (position.type == MarkdownTokenTypes.RPAREN) {
        val nodes = linkText.parsedNodes +
          (destination?.parsedNodes ?: emptyList()) +
          (title?.parsedNodes ?: emptyList()) +
          SequentialParser.Node(startIndex..position.index + 1, MarkdownElementTypes.INLINE_LINK)
        // Only the link text's ranges are passed on, so its contents get inline parsing while
        // destination and title stay literal.
        return LocalParsingResult(position, nodes, linkText.rangesToProcessFurther)
      }
      return null
    }

    @JvmStatic
    fun parseBody(response: IxrivoApiResponse, json: Json): JsonObject {
      // A blank, malformed or non-object body ("[1]" for example) all end in an empty object, so
      // callers cannot tell these apart from "{}".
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
      // Catching InterruptedException clears the thread's interrupt status; setting it again lets
      // later blocking calls and callers still see the interruption. Other errors are left alone.
      if (error is InterruptedException) {
        Thread.currentThread().interrupt()
      }
    }

    @JvmStatic
    fun retryDelayMillis(attempt: Int, retryAfter: String?, jitterMillis: Long): Long {
      // Only attempts 0 to 4 are accepted; anything else throws IllegalArgumentException.
      require(attempt >= 0 && attempt < 5)
      // Backoff doubles per attempt: 1000, 2000, 4000, 8000 and 16000 ms.
      val backoff = 1000L shl attempt
      // Only a whole-seconds Retry-After is used, taking the part before any comma; a date value
      // or text fails toLongOrNull and counts as 0. Negative seconds become 0.
      val retryAfterMillis = retryAfter?.substringBefore(',')?.trim()?.toLongOrNull()
        ?.let { it.coerceAtLeast(0L) * 1000L } ?: 0L
      // Attempt 2 with "30" and jitter 1500 gives max(4000, 30000) + 1000 = 31000 ms; attempt 4
      // with "120" is capped at 60000.
      return (max(backoff, retryAfterMillis) + jitterMillis.coerceIn(0L, 1000L)).coerceAtMost(60000L)
    }

    /**
     * Null rate never samples; otherwise the event is sampled when the random draw does not exceed
     * the rate, so higher rates sample more often.
     */
    @JvmStatic
    fun Random.isSampled(rate: Double?): Boolean = rate != null && !(rate < nextDouble())

    @JvmStatic
    fun setHotspotBounds(drawable: Drawable, left: Int, top: Int, right: Int, bottom: Int) {
      drawable.setHotspotBounds(left, top, right, bottom)
    }

    @Composable
    @JvmStatic
    fun AutoSyncedBadge(subtitleUrl: String, isSynced: Boolean) {
      // Collecting the flow recomposes the badge whenever another subtitle becomes the synced one,
      // so it hides here and appears there.
      val syncedUrl by AutoSyncState.syncedSubtitleUrl.collectAsState()
      // Shows only when this entry is marked synced and it is also the URL the shared state
      // currently holds.
      if (!isSynced || syncedUrl != subtitleUrl) {
        return
      }
      val contentColor = LocalAppColors.current.accent.copy(alpha = 0.9f)
      val backgroundColor = LocalAppColors.current.accent.copy(alpha = 0.14f)
      // A 999.dp corner radius exceeds half of any chip height, giving fully rounded ends.
      Row(
        modifier = Modifier
          .background(backgroundColor, RoundedCornerShape(999.dp))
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
    fun setTintList(drawable: Drawable, tint: ColorStateList?) {
      drawable.setTintList(tint)
    }

    @JvmStatic
    fun setTintMode(drawable: Drawable, mode: PorterDuff.Mode?) {
      drawable.setTintMode(mode)
    }

    @JvmStatic
    fun describeResponse(request: IxrivoApiRequest, response: IxrivoRawHttpResponse, attempt: Int): String {
      // Sorted query keys keep log lines stable across calls; query values and the body text are
      // not included, only the body length.
      val queryKeys = request.query.keys.sorted().joinToString(prefix = "[", postfix = "]")
      val contentType = headerValue("content-type", response.headers) ?: "<missing>"
      // Content type is found case-insensitively, so "Content-Type" and "content-type" both fill
      // this field.
      return "Ixrivo HTTP response: method=${request.method} path=${request.path} queryKeys=$queryKeys" +
        " status=${response.status} attempt=$attempt contentType=$contentType bodyChars=${response.body.length}"
    }

    @JvmStatic
    fun distinctSourceName(stream: Stream, previous: Stream?): String? {
      // Returns a source label only when it is non-blank, differs from the addon name and differs
      // from the previous stream's addon and source pair. After (A, "x") another (A, "x") gives
      // null, while (A, "y") gives "y".
      val pluginSourceName = stream.pluginSourceName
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
      // Objects and arrays make jsonPrimitive throw, which becomes null here.
      val primitive = runCatching { obj[key]?.jsonPrimitive }.getOrNull()
      if (primitive == null || primitive is JsonNull) {
        return null
      }
      // Numbers come back as their text, e.g. 2019 becomes "2019", which parseMedia relies on for
      // the year; a whitespace-only value gives null.
      return primitive.content.trim().takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun subtractClamped(value: Int, amount: Int): Int {
      // Int.MAX_VALUE passes through unreduced; any other value is lowered and floored at 0, so
      // (3, 5) gives 0.
      if (value == Int.MAX_VALUE) {
        return value
      }
      return (value - amount).coerceAtLeast(0)
    }

    /**
     * Headers are copied into a LinkedHashMap that keeps their order; the final flag is false here
     * and true in toFlaggedApiResponse.
     */
    @JvmStatic
    fun toApiResponse(raw: IxrivoRawHttpResponse): IxrivoApiResponse =
      IxrivoApiResponse(raw.status, raw.body, LinkedHashMap(raw.headers), false)

    /**
     * The year may arrive as a number or a string; a non-numeric year becomes null, and a missing
     * or non-object "ids" becomes an empty map.
     */
    @JvmStatic
    fun parseMedia(obj: JsonObject): IxrivoMedia =
      IxrivoMedia(
        stringField("title", obj),
        stringField("year", obj)?.toIntOrNull(),
        objectField("ids", obj)?.toMap() ?: emptyMap()
      )

    /**
     * Only the input is lowercased, using Kotlin's locale-independent lowercase; apiValue is
     * compared exactly as stored.
     */
    @JvmStatic
    fun parseWatchStatus(value: String): WatchStatus? =
      WatchStatus.entries.firstOrNull { it.apiValue == value.lowercase() }

    @JvmStatic
    fun WatchProgress.applyPosterPattern(pattern: String): WatchProgress {
      if (pattern.isBlank()) {
        return this
      }
      val ids = PosterPatterns.idsFor(contentId, null)
      // Any content type other than "movie", in any letter case, is resolved as "series".
      val type = if (contentType.equals("movie", ignoreCase = true)) "movie" else "series"
      val landscapeSupported = PosterPatterns.supportsLandscape(pattern)
      val patternPoster = PosterPatterns.resolve(pattern, ids, type, "poster")
      // A backdrop is resolved only when the pattern supports landscape; otherwise the existing
      // backdrop stays.
      val patternBackdrop = if (landscapeSupported) PosterPatterns.resolve(pattern, ids, type, "landscape") else null
      // Copies only when the pattern produced something; each field that resolved to null keeps
      // its old value.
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
      // A blank pattern returns the same list instance rather than a mapped copy.
      if (pattern.isBlank()) {
        return list
      }
      return list.map { it.applyPosterPattern(pattern) }
    }

    /** [applyPosterPatternToProgress] under the name the TvChannelManager calls it by. */
    @JvmStatic
    fun applyPosterToProgressList(pattern: String, list: List<WatchProgress>) = applyPosterPatternToProgress(pattern, list)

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
          // Non-poster shapes are changed only when the pattern supports landscape; otherwise a
          // landscape or square preview keeps its images.
          if (landscapeSupported || preview.posterShape == PosterShape.POSTER) {
            // With landscape support the preview's own shape picks the variant, so a SQUARE
            // preview asks for "square"; without it only "poster" is requested.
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
              // rawPosterUrl keeps the first poster seen, so running the pattern twice does not
              // lose the address the preview started with.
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

    /**
     * Returns only the envelope's error field; a blank or undecodable body gives null.
     */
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
          // Landscape support depends only on the pattern, so it is checked once per item rather
          // than in each branch.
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
              // InProgressItem and NextUpEntry get the same treatment, on progress and on info
              // respectively.
              if (patternPoster != null || patternLandscape != null) {
                val updated = item.progress.copy(poster = patternPoster ?: item.progress.poster)
                // originalPoster keeps the first poster across repeated runs, while
                // customLandscapePoster is replaced every time, becoming null when only the poster
                // resolved.
                item.copy(
                  progress = updated,
                  originalPoster = item.originalPoster ?: progress.poster,
                  customLandscapePoster = patternLandscape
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
                  customLandscapePoster = patternLandscape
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
      // A null item id is never a server entry; the check is a plain case-sensitive prefix match.
      return itemId != null && itemId.startsWith("srv1:")
    }

    @JvmStatic
    internal fun toRequestException(raw: IxrivoRawHttpResponse, json: Json): IxrivoRequestException {
      val envelope = parseErrorEnvelope(raw, json)
      val code = raw.status
      // Uses the first non-blank field in the order message, error description, error; the HTTP
      // status appears only in the fallback text.
      val message = envelope?.message?.takeUnless { it.isBlank() }
        ?: envelope?.errorDescription?.takeUnless { it.isBlank() }
        ?: envelope?.error?.takeUnless { it.isBlank() }
        ?: "Ixrivo request failed with HTTP $code"
      // No cause is attached, so the exception carries only the chosen message.
      return IxrivoRequestException(message, null)
    }

    @JvmStatic
    fun toFlaggedApiResponse(raw: IxrivoRawHttpResponse): IxrivoApiResponse =
      IxrivoApiResponse(raw.status, raw.body, LinkedHashMap(raw.headers), true)

    @JvmStatic
    fun longToIntOrNull(value: Long?): Int? {
      // Values outside the Int range give null rather than wrapping, e.g. 3000000000 gives null.
      if (value != null && value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) {
        return value.toInt()
      }
      return null
    }

    @JvmStatic
    fun acceptTag(tag: String) {
      // No-op.
    }

    @JvmStatic
    fun deserializeEventValue(event: RRWebEvent, name: String, reader: ObjectReader, logger: ILogger): Boolean {
      // Only the "type" and "timestamp" fields are handled here; false tells the caller to deal
      // with any other field itself.
      if (name != "type") {
        if (name != "timestamp") {
          return false
        }
        event.timestamp = reader.nextLong()
        return true
      }
      val type = reader.nextOrNull(logger, RRWebEventType.Deserializer())
      // A missing type fails in requireNonNull, before the !! below is reached.
      Objects.requireNonNull(type, "")
      event.type = type!!
      return true
    }

    @JvmStatic
    fun parseErrorEnvelope(raw: IxrivoRawHttpResponse, json: Json): IxrivoErrorEnvelope? {
      // Blank or undecodable bodies, including ones the Json instance rejects, give null instead
      // of throwing.
      val body = raw.body.takeUnless { it.isBlank() } ?: return null
      return runCatching { json.decodeFromString(IxrivoErrorEnvelope.serializer(), body) }.getOrNull()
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
     * Returns 2 × (longest common subsequence) / (total length), from 0.0 to 1.0. "kitten" and
     * "sitting" share "ittn", so the result is 8/13 ≈ 0.615; "abc" and "abcd" give 6/7; identical
     * strings give 1.0.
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
      while (lengthA > 0 && lengthB > 0 && charsA[startA + lengthA - 1] == charsB[startB + lengthB - 1]) {
        lengthA--
        lengthB--
      }
      // When one side is used up after trimming, the distance is simply whatever remains of the
      // other side, e.g. 1 for "abc" against "abcd".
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
        // A single remaining character costs the longer part's length minus 1 if it occurs there,
        // or that length plus 1 if it does not.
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
          lengthA = total - found * 2
        } else {
          // One rolling row holds the previous row's distances. A mismatch takes the smaller of
          // left + 1 and above + 1, with no substitution step, so the result is the insert/delete
          // distance, lenA + lenB − 2 × LCS.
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
              if (current == charsA[index]) {
                diagonal--
              } else {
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
          lengthA = row[lengthB]
        }
      }
      // The distance becomes a similarity: (13 − 5) / 13 in the kitten example.
      return (totalLength - lengthA).toDouble() / totalLength
    }

    @JvmStatic
    fun orderStreamsBySource(streams: List<Stream>): ArrayList<Stream> {
      val result = ArrayList<Stream>()
      // groupBy keeps the order in which addons first appear, so addon order comes from the input.
      for (addonStreams in streams.groupBy { it.addonName }.values) {
        // Streams without a non-blank plugin source are grouped under the addon name, so they sort
        // alongside the named sources.
        val bySource = addonStreams.groupBy { stream ->
          stream.pluginSourceName?.takeUnless { it.isBlank() } ?: stream.addonName
        }
        val ordered = ArrayList<Stream>()
        // Sources are sorted by name, case-sensitively, while streams keep their input order
        // inside each source: [x1, y1, x2] becomes [x1, x2, y1].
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

    @JvmStatic
    fun isAtLeastAndroid12(): Boolean = Build.VERSION.SDK_INT >= 31

    /**
     * Every bit of source must be set on the event, so a mask with several bits matches only
     * events having them all.
     */
    @JvmStatic
    fun isFromSource(event: MotionEvent, source: Int): Boolean = (event.source and source) == source

    @JvmStatic
    fun isThematicBreak(line: CharSequence, startIndex: Int): Boolean {
      var marker: Char? = null
      var leadingSpaces = 0
      // Starts at 1 because the first marker is counted when it is chosen.
      var markerCount = 1
      for (index in startIndex until line.length) {
        val c = line[index]
        if (marker == null) {
          if (c != '*' && c != '-' && c != '_') {
            // Up to three leading spaces are allowed; a fourth space, a tab or any other character
            // before the marker rejects the line.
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
      // An empty line or a lone marker stays below three and fails, as does "**".
      return markerCount >= 3
    }

    @JvmStatic
    fun isIgnored(filters: List<FilterString>?, event: SentryEvent?): Boolean {
      if (event == null || filters == null || filters.isEmpty()) {
        return false
      }
      // Candidates are the formatted message, the raw message and the throwable's toString, which
      // holds its class name and message.
      val candidates = HashSet<String>()
      val message = event.message
      if (message != null) {
        message.formatted?.let { candidates.add(it) }
        message.message?.let { candidates.add(it) }
      }
      event.throwable?.let { candidates.add(it.toString()) }
      // Exact matches are tried against all filters first; the matches pass over every filter and
      // candidate runs only when none hit.
      for (filter in filters) {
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
