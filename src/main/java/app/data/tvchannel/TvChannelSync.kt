package app.data.tvchannel

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.tv.TvContract
import android.net.Uri
import android.util.Log
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first

/**
 * Writes watch-progress items as preview programs into an Android TV channel.
 */
class TvChannelSync(
    val context: Context,
    val prefs: ContinueWatchingChannel
) {
    /** The last values written for each program, by internal_provider_id, so unchanged ones are skipped. */
    internal val cache = ConcurrentHashMap<String, ChannelProgramFingerprint>()

    /**
     * Any exception from the package manager counts as no leanback support, so callers get false
     * rather than a crash.
     */
    fun supportsLeanback(): Boolean = try {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    } catch (e: Exception) {
        false
    }

    /**
     * Makes the channel's programs match [items], in order: programs of items no longer listed are
     * deleted, changed ones updated, new ones inserted. The channel is created (and its logo
     * written) the first time. Does nothing on devices without the leanback feature.
     */
    suspend fun reconcile(items: List<WatchProgress>) {
        if (!supportsLeanback()) return
        val channelId = ensureChannel() ?: return
        val existing = getProgramIdsByProvider(this, channelId)
        val wanted = LinkedHashMap<String, WatchProgress>()
        for (item in items) wanted.putIfAbsent(buildInternalProviderId(this, item), item)
        val resolver = context.contentResolver
        for ((providerId, programIds) in existing) {
            // A provider id no longer listed loses all its programs; a listed one keeps only the
            // first, so duplicates left by an interrupted sync go away.
            val stale = if (providerId in wanted) programIds.drop(1) else programIds
            for (programId in stale) resolver.delete(TvContract.buildPreviewProgramUri(programId), null, null)
            if (providerId !in wanted) cache.remove(providerId)
        }
        wanted.entries.forEachIndexed { index, (providerId, item) ->
            val values = buildProgramValues(this, item, channelId, index, providerId)
            val fingerprint = ChannelProgramFingerprint(
                values.getAsString("title"),
                values.getAsInteger("last_playback_position_millis"),
                values.getAsInteger("duration_millis"),
                values.getAsString("poster_art_uri"),
                values.getAsString("logo_uri"),
                index,
                item.season,
                item.episode,
                item.lastWatched,
            )
            val programId = existing[providerId]?.firstOrNull()
            if (programId == null) {
                resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, values)
            } else if (cache[providerId] != fingerprint) {
                resolver.update(TvContract.buildPreviewProgramUri(programId), values, null, null)
            }
            cache[providerId] = fingerprint
        }
    }

    /** The stored channel when the provider still has it, else a newly made and stored one. */
    private suspend fun ensureChannel(): Long? {
        val stored = prefs.channelIdFlow().first()
        if (stored != null) {
            val exists = context.contentResolver.query(TvContract.buildChannelUri(stored), arrayOf("_id"), null, null, null)
                ?.use { it.moveToFirst() } == true
            if (exists) return stored
            cache.clear()
        }
        val appLink = Intent(context, MainActivity::class.java).apply { action = Intent.ACTION_MAIN }
        val values = ContentValues().apply {
            put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
            put(TvContract.Channels.COLUMN_DISPLAY_NAME, context.getString(R.string.continue_watching))
            put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, appLink.toUri(Intent.URI_INTENT_SCHEME))
            put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, CHANNEL_PROVIDER_ID)
        }
        val uri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, values) ?: return null
        val channelId = ContentUris.parseId(uri)
        prefs.saveChannelId(channelId)
        writeChannelLogo(channelId)
        runCatching { TvContract.requestChannelBrowsable(context, channelId) }
            .onFailure { Log.w("TvChannelSync", "requestChannelBrowsable failed", it) }
        return channelId
    }

    /** [getProgramIdsByProvider] of this channel sync, as the ClearAllProgramsJob calls it. */
    fun getProgramIdsByProvider(channelId: Long) = getProgramIdsByProvider(this, channelId)

    companion object {
        const val CHANNEL_PROVIDER_ID = "continue_watching"

        /**
         * Builds the internal_provider_id of an item: the content id, with season and episode
         * appended when both are known.
         */
        fun buildInternalProviderId(hostContext: TvChannelSync, progress: WatchProgress): String {
            // Both season and episode are required; with only one of them the id falls back to the
            // bare content id. Example: content id "abc", season 2, episode 5 gives "abc_s2e5".
            return if (progress.season != null && progress.episode != null) {
                "${progress.contentId}_s${progress.season}e${progress.episode}"
            } else {
                progress.contentId
            }
        }

        /**
         * Reads the existing programs of this channel and groups their ids by
         * internal_provider_id.
         */
        fun getProgramIdsByProvider(
            hostContext: TvChannelSync,
            channelId: Long
        ): LinkedHashMap<String, MutableList<Long>> {
            val projection = arrayOf(
                "_id",
                "channel_id",
                "internal_provider_id"
            )

            // Every preview program the resolver returns is read and filtered by channel in the
            // loop below. Grouping into a LinkedHashMap keeps cursor order, and rows sharing a
            // provider id collect all their ids under one key.
            return buildList {
                hostContext.context.contentResolver.query(
                    TvContract.PreviewPrograms.CONTENT_URI, projection, null, null, null
                )?.use { cursor ->
                    val idIdx = cursor.getColumnIndexOrThrow("_id")
                    val channelIdIdx = cursor.getColumnIndexOrThrow("channel_id")
                    val providerIdIdx = cursor.getColumnIndexOrThrow("internal_provider_id")

                    while (cursor.moveToNext()) {
                        if (cursor.getLong(channelIdIdx) == channelId) {
                            // Programs without a provider id are skipped.
                            val providerId = cursor.getString(providerIdIdx) ?: continue
                            add(providerId to cursor.getLong(idIdx))
                        }
                    }
                }
            }.groupByTo(LinkedHashMap(), { it.first }, { it.second })
        }

        fun buildProgramValues(
            hostContext: TvChannelSync,
            progress: WatchProgress,
            channelId: Long,
            index: Int,
            internalProviderId: String
        ): ContentValues {
            // ── Deep-link intent ──────────────────────────────────────────────────
            val deepLinkIntent = Intent(hostContext.context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra("contentId", progress.contentId)
                putExtra("contentType", progress.contentType)
                putExtra("videoId", progress.videoId)
                putExtra("name", progress.name)
                putExtra("poster", progress.poster)
                putExtra("backdrop", progress.backdrop)
                putExtra("logo", progress.logo)
                progress.season?.let { putExtra("season", it) }
                progress.episode?.let { putExtra("episode", it) }
                progress.episodeTitle?.let { putExtra("episodeTitle", it) }
                putExtra("launchMode", "stream")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // The intent is stored as an intent: scheme string so it can be rebuilt later with its
            // extras and flags.
            val intentUri = Uri.parse(deepLinkIntent.toUri(Intent.URI_INTENT_SCHEME))

            // ── Content type: 0 = movie, 3 = TV episode ──────────────────────────
            val contentType = when {
                // Only "movie" in any letter case counts as a movie; every other content type is
                // written as an episode.
                progress.contentType.equals("movie", ignoreCase = true) -> 0
                else -> 3
            }

            // ── Poster art: backdrop (aspect ratio 0) first, else poster (aspect ratio 4) ──
            val artResult = when {
                // Blank strings count as missing, so a blank backdrop falls through to the poster,
                // and with neither no art columns are set.
                !progress.backdrop.isNullOrBlank() ->
                    Pair(
                        progress.backdrop,
                        0
                    )
                !progress.poster.isNullOrBlank() ->
                    Pair(
                        progress.poster,
                        4
                    )
                else -> Pair(null, null)
            }
            val (bestArtUrl, aspectRatio) = artResult
            val pct = progress.progressPercent

            return ContentValues().apply {
                put("channel_id", channelId)
                put("type", contentType)
                put("title", progress.name)
                put("intent_uri", intentUri.toString())

                // internal_provider_id identifies the item across syncs
                put("internal_provider_id", internalProviderId)

                // Sorting weight: earlier index gets a higher weight
                put("weight", Integer.MAX_VALUE - index)

                if (bestArtUrl != null) {
                    put(
                        "poster_art_uri",
                        Uri.parse(bestArtUrl).toString()
                    )
                    put(
                        "poster_art_aspect_ratio",
                        aspectRatio
                    )
                }

                // ── Logo
                if (progress.logo != null) {
                    put(
                        "logo_uri",
                        Uri.parse(progress.logo).toString()
                    )
                }

                // ── Resume bar: duration + position so the watch-history bar displays correctly
                when {
                    progress.duration > 0L -> {
                        val durationMs = progress.duration.toInt()
                        val watchedMs = when {
                            // A stored position wins over the percentage. Example: position 0, 40
                            // percent of 3_600_000 ms gives 1_440_000 ms.
                            progress.position > 0L -> progress.position
                            pct != null -> (pct / 100f * progress.duration).toLong()
                            else -> 0L
                        }.toInt()
                        put("duration_millis", durationMs)
                        put("last_playback_position_millis", watchedMs)
                    }
                    // Reached only when duration is zero or less; a zero or missing percentage
                    // leaves the bar out.
                    pct != null && pct > 0f -> {
                        // Fallback: progressPercent available but no duration.
                        // Synthesize a 100 000 ms window so the bar shows the correct fraction.
                        val syntheticTotal = 100_000
                        // Example: 25 percent gives 25_000 of the 100_000 ms window.
                        val syntheticWatched = (pct / 100f * syntheticTotal).toInt()
                        put("duration_millis", syntheticTotal)
                        put("last_playback_position_millis", syntheticWatched)
                    }
                    else -> { /* no duration info — omit bar entirely */ }
                }

                // ── TV Episode metadata ────────────────────────────────────────────
                if (contentType == 3) {
                    progress.season?.let { put("season_display_number", it.toString()) }
                    progress.episode?.let { put("episode_display_number", it.toString()) }
                    progress.episodeTitle?.let { put("episode_title", it) }
                }
            }.apply {
                // This second block runs after the first, so any null it puts replaces a value set
                // above for the same column.
                put(
                    "last_engagement_time_utc_millis",
                    progress.lastWatched
                )

                // ── Clear stale columns when the poster is absent ──────────────────
                if (bestArtUrl == null) {
                    putNull("poster_art_uri")
                }

                // ── Clear stale columns when the logo is absent ────────────────────
                if (progress.logo.isNullOrBlank()) {
                    // A blank logo string was put above because that check only tests for null;
                    // this null replaces it.
                    putNull("logo_uri")
                }

                // ── Clear stale resume-bar columns when duration is unknown ────────
                val hasDuration = progress.duration > 0L ||
                    (pct != null && pct > 0f)
                // Mirrors the two resume-bar branches above, so these columns are nulled only when
                // neither branch wrote them.
                if (!hasDuration) {
                    putNull("duration_millis")
                    putNull("last_playback_position_millis")
                }
            }
        }

        /**
         * Writes the launcher icon as PNG into the channel's logo.
         */
        fun TvChannelSync.writeChannelLogo(channelId: Long) {
            runCatching {
                // runCatching is inline, so a failed decode returns from the whole function and
                // nothing is logged.
                val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher) ?: return
                // A null stream writes nothing; any thrown error is logged and not propagated to
                // the caller.
                context.contentResolver.openOutputStream(
                    TvContract.buildChannelLogoUri(channelId)
                )?.use { out ->
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }.onFailure { error ->
                Log.w("TvChannelSync", "writeChannelLogo failed", error)
            }
        }

    }
}
