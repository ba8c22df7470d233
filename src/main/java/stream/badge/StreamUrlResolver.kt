package stream.badge

import com.sysalin.tv.domain.model.Stream
import app.content.MetaRepository

/**
 * Resolves a [Stream] that points at a YouTube video into something usable for
 * playback: the YouTube watch URL is run through the extractor and the direct
 * media URL is surfaced.
 */
public class StreamUrlResolver(extractor: MetaRepository) {
  /** Toggle between inline (direct URL) playback vs. external-url fallback. */
  private val directPlayback: Boolean = true

  private val singleUrlExtractor: suspend (String) -> String? = { url ->
    extractor.extractSingleUrl(url)
  }

  /**
   * Resolves a YouTube-flavoured [stream] into a playable one. No-op for any
   * stream that doesn't need YouTube resolution.
   *
   * @return the stream unchanged when it needs no YouTube resolution; the
   *         stream with the watch URL as its external URL when direct playback
   *         is off; otherwise the stream with its url set to the extracted
   *         direct URL, or null when extraction yields no usable URL.
   */
  public suspend fun resolveYoutubeUrl(stream: Stream): Stream? {
    // Streams with no YouTube id to resolve are returned as they are, with no extraction.
    val videoId = stream.youTubeIdToResolve() ?: return stream
    val originalUrl = "https://www.youtube.com/watch?v=$videoId"

    if (!directPlayback) return stream.copy(externalUrl = originalUrl)

    // A blank extraction result counts as failure. The call returns null rather than a stream with
    // an empty url, so callers must handle null.
    return when (val extracted = singleUrlExtractor(originalUrl)?.takeIf { it.isNotBlank() }) {
      null -> null
      else -> stream.copy(url = extracted)
    }
  }
}

/** The stream's YouTube video id when it is one ([Stream.ytId]) and has no address of its own yet; else null. */
internal fun Stream.youTubeIdToResolve(): String? =
    ytId?.trim()?.takeIf { url.isNullOrBlank() && app.content.YouTubeClients.videoIdPattern.matches(it) }
