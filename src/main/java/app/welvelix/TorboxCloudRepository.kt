/*
 * Fetches a TorBox account's cloud torrents, usenet downloads and web downloads through TorboxApi
 * and turns them into WelveLixItem entries with cleaned-up file names, sizes, status and progress.
 * resolveStreamUrl calls the three list endpoints in turn and passes each response to parseItems,
 * which throws on an API error, so the whole listing then fails. resolveFileStream takes one item
 * and file from such a listing and asks the endpoint for that item's type for a download link. The
 * API key is passed in on every call.
 */
package app.welvelix

import app.welvelix.LibraryMapper.videoExtensions
import retrofit2.Response
import app.bellebex.AddonRegistry
import app.bellebex.BellebexProvider
import com.sysalin.tv.data.remote.api.TorboxApi
import com.sysalin.tv.data.remote.dto.TorboxCloudItemDto
import com.sysalin.tv.data.remote.dto.TorboxEnvelopeDto
import java.util.Locale
import java.util.concurrent.CancellationException

class TorboxCloudRepository(
    private val api: TorboxApi,
) : WelveLixSource {
    /**
     * Supplies the id and display name stamped on every item that parseItems builds.
     */
    override val provider: BellebexProvider = AddonRegistry.torboxProvider

    /**
     * The three lists are fetched one after another. Any exception, including the
     * IllegalStateException parseItems raises for an error response, makes the whole result a
     * failure with no partial list.
     */
    override suspend fun resolveStreamUrl(apiKey: String): Result<List<WelveLixItem>> {
        return runCatching {
            val auth = "Bearer $apiKey"
            val torrents = parseItems(
                body = api.listCloudTorrents(authorization = auth),
                type = CloudFileType.Torrent,
            )
            val usenet = parseItems(
                body = api.listCloudUsenet(authorization = auth),
                type = CloudFileType.Usenet,
            )
            val webDownloads = parseItems(
                body = api.listCloudWebDownloads(authorization = auth),
                type = CloudFileType.WebDownload,
            )
            // The combined list holds all torrents, then usenet, then web downloads, each in
            // response order.
            torrents + usenet + webDownloads
        }
    }

    override suspend fun resolveFileStream(
        apiKey: String,
        item: WelveLixItem,
        file: WelveLixFile,
    ): ResolveResult {
        // Returns Skip before any request; files that parseItems built without an id are never
        // playable, so they end here.
        if (!file.playable) return ResolveResult.Skip
        try {
            val auth = "Bearer $apiKey"
            // The key goes both into the Bearer header and into the token parameter; any type
            // other than the three cloud kinds returns ErrorResult(null) without a request.
            val envelope = when (item.type) {
                CloudFileType.Torrent -> api.requestCloudTorrentDownloadLink(
                    authorization = auth,
                    token = apiKey,
                    torrentId = item.id,
                    fileId = file.id,
                )
                CloudFileType.Usenet -> api.requestCloudUsenetDownloadLink(
                    authorization = auth,
                    token = apiKey,
                    usenetId = item.id,
                    fileId = file.id,
                )
                CloudFileType.WebDownload -> api.requestCloudWebDownloadLink(
                    authorization = auth,
                    token = apiKey,
                    webId = item.id,
                    fileId = file.id,
                )
                else -> return ResolveResult.ErrorResult(null)
            }

            val body = envelope.body()
            // An HTTP failure or an envelope with success false becomes an error carrying detail,
            // else error, else null.
            if (!envelope.isSuccessful || body?.success == false) {
                return ResolveResult.ErrorResult(body?.detail ?: body?.error)
            }

            // The link must be a non-blank string in data; anything else, including a missing
            // body, is an error with no message.
            val url = (body?.data as? String)?.takeIf { it.isNotBlank() }
                ?: return ResolveResult.ErrorResult(null)
            // A blank file name is passed as a null filename rather than an empty string.
            val playbackName = file.name.takeIf { it.isNotBlank() }
            return StreamSuccess(
                url = url,
                filename = playbackName,
                videoSizeBytes = file.sizeBytes,
            )
        } catch (exception: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of reporting an
            // error; every other exception becomes an ErrorResult with its message.
            if (exception is CancellationException) throw exception
            return ResolveResult.ErrorResult(exception.message)
        }
    }

    /**
     * Throws on an error response; otherwise it drops items with no usable key and files with no
     * usable name.
     */
    fun parseItems(
        body: Response<TorboxEnvelopeDto<List<TorboxCloudItemDto>>>,
        type: CloudFileType,
    ): List<WelveLixItem> {
        val payload = body.body()
        // The error text prefers the envelope's detail, then error, then the raw non-blank error
        // body, so the exception message may still be null.
        if (!body.isSuccessful || payload?.success == false) {
            val error = payload?.detail
                ?: payload?.error
                ?: body.errorBody()?.string()?.takeIf { it.isNotBlank() }
            throw IllegalStateException(error)
        }

        // A successful response with no data gives an empty list.
        val items = payload?.data.orEmpty()
        return items.mapNotNull { item ->
            val providerName = provider.id
            val providerDisplayName = provider.displayName
            // The numeric or string id wins, the trimmed hash is the fallback, and items with
            // neither are skipped.
            val itemId = item.id.toCloudKey() ?: item.hash?.trim().takeIf { !it.isNullOrBlank() } ?: return@mapNotNull null
            // An item with no name shows its key as the name.
            val itemName = item.name?.trim().takeIf { !it.isNullOrBlank() } ?: itemId
            val files = item.files.orEmpty().mapNotNull { file ->
                val rawName = file.name?.trim().takeIf { !it.isNullOrBlank() }
                val shortName = file.shortName?.trim().takeIf { !it.isNullOrBlank() }
                // The last segment of the absolute path, split on both kinds of slash.
                val pathName = file.absolutePath?.trim()
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
                    .takeIf { !it.isNullOrBlank() }
                val comparableItemName = itemName.trim().takeIf { it.isNotBlank() }
                // A raw name containing a separator is treated as a path: its last segment is
                // tried early, and the full raw name only after pathName.
                val rawHasSeparator = rawName != null && ('/' in rawName || '\\' in rawName)
                val nameFromRaw = rawName
                    ?.takeIf { rawHasSeparator }
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
                    .takeIf { !it.isNullOrBlank() }
                val fullPath = file.absolutePath?.trim().takeIf { !it.isNullOrBlank() }
                // If every candidate is rejected, the first non-blank one is used anyway; a file
                // with none is dropped.
                val candidates = listOf(
                    shortName,
                    nameFromRaw,
                    rawName?.takeIf { !rawHasSeparator },
                    pathName,
                    rawName,
                    fullPath,
                )
                // Prefer a name that doesn't just repeat the item name or the extensionless path name.
                val displayName = candidates.firstNotNullOfOrNull { candidate ->
                    val normalized = candidate?.takeIf { it.isNotBlank() }
                    when {
                        normalized == null -> null
                        // A candidate with no letters or digits, such as "---", is kept as it is.
                        normalized.normalizeKey().isBlank() -> normalized
                        // Example: for item "Movie Pack", a shortName of "movie pack" is skipped,
                        // since both normalize to "moviepack".
                        normalized.normalizeKey() == comparableItemName?.normalizeKey() -> null
                        // A dotless candidate equal to the path's base name is skipped so a name
                        // with an extension wins. A raw name "movie" with path "/x/movie.mkv"
                        // gives key "movie" on both sides, so "movie.mkv" from pathName is used.
                        normalized.contains('.').not() && normalized.normalizeKey() == pathName?.let { it.substringBeforeLast('.', it) }?.normalizeKey() -> null
                        else -> normalized
                    }
                } ?: candidates.firstNonBlank()
                    ?: return@mapNotNull null
                val id = file.id.toCloudKey()
                val mimeType = listOf(file.mimeType, file.mimeTypeAlt).firstNonBlank()
                // A file is playable only with an id plus a video/ MIME type or a lowercased
                // extension in videoExtensions, so "Clip.MKV" is checked as "mkv".
                WelveLixFile(
                    id = id,
                    name = displayName,
                    sizeBytes = file.size,
                    mimeType = mimeType,
                    playable = id != null && (
                        mimeType?.lowercase(Locale.ROOT).orEmpty().startsWith("video/") ||
                            displayName.substringAfterLast('.', "").lowercase(Locale.ROOT) in videoExtensions
                    ),
                )
            }
            // Item size prefers size, then totalSize, then the sum of the file sizes that are
            // known; it stays null when no file reports a size.
            val directSize = item.size ?: item.totalSize
            val filesSize = files.mapNotNull { it.sizeBytes }.takeIf { it.isNotEmpty() }?.sum()
            // Status is the trimmed first non-blank of status, downloadState and state.
            val status = listOf(item.status, item.downloadState, item.state).firstNonBlank()
            // Progress above 1.0 is read as a percentage: 45.0 becomes 0.45, 0.3 stays 0.3, and
            // 150.0 becomes 1.5 and is then clamped to 1.
            WelveLixItem(
                providerId = providerName,
                providerName = providerDisplayName,
                id = itemId,
                type = type,
                name = itemName,
                status = status,
                sizeBytes = directSize ?: filesSize,
                progressFraction = listOf(item.progress, item.downloadProgress)
                    .firstNotNullOfOrNull { it }
                    ?.let { progress ->
                        (if (progress > 1.0) progress / 100.0 else progress)
                            .toFloat()
                            .coerceIn(0f, 1f)
                    },
                files = files,
            )
        }
    }
}

/** A TorBox id as text: numbers (read as doubles) without a fraction, strings trimmed; null when blank. */
private fun Any?.toCloudKey(): String? = when (this) {
    is Number -> toLong().toString()
    is String -> trim().takeIf { it.isNotBlank() }
    else -> null
}

/** Lowercased letters and digits only, so names differing in case, spaces or punctuation compare equal. */
private fun String.normalizeKey(): String = lowercase(Locale.ROOT).filter { it.isLetterOrDigit() }

/**
 * Returns the trimmed value of the first entry with non-whitespace text, or null.
 */
private fun List<String?>.firstNonBlank(): String? = firstNotNullOfOrNull { it?.trim()?.takeIf { t -> t.isNotBlank() } }
