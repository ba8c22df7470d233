package app.player

import android.util.Log
import app.subtitle.ResponseBodyReader.readBodyText
import androidx.media3.extractor.text.CuesWithTiming
import com.sysalin.tv.domain.model.Subtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The load of an addon subtitle for the player view model: its file is downloaded (with the
 * stream's headers where they may follow, and the subtitle's own), read in its own encoding (the
 * subtitle's language hints a legacy code page) and parsed into timed cues.
 */
class SubtitlePipeline(private val viewModel: PlayerViewModel) {

    /** The cues of [subtitle]'s file at [url], sorted by start; null where the file can't be had or holds no cue. */
    suspend fun process(subtitle: Subtitle, mimeType: String?, url: String, requestId: Long): List<CuesWithTiming>? =
        withContext(Dispatchers.IO) {
            val subtitleUrl = url.toHttpUrlOrNull() ?: return@withContext null
            val request = buildSubtitleRequest(subtitleUrl, viewModel.streamUrl.toHttpUrlOrNull(), viewModel.requestHeaders, subtitle.headers)
            val body = try {
                executeWithFallback(request).use { response -> if (response.isSuccessful) response.body.readBodyText(subtitle.lang) else null }
            } catch (e: Exception) {
                Log.d("PlayerViewModel", "Subtitle download failed request=$requestId url=$url: ${e.message}")
                null
            } ?: return@withContext null
            val parsed = parseSidecarSubtitles(body, url)
            Log.d("PlayerViewModel", "Subtitle parsed request=$requestId mime=${parsed.mimeType} (url type $mimeType) parser=${parsed.parserName} cues=${parsed.cues.size}")
            parsed.cues.takeIf { it.isNotEmpty() }
        }
}
