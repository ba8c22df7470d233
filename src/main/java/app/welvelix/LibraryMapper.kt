/*
 * Groups a flat file listing by its first path segment. A file whose trimmed path contains a slash
 * goes under that top folder's name, and any other file stands alone under its id, or its path
 * when it has no id. Each group becomes one WebDownload item holding all of the group's entries.
 */
package app.welvelix

import com.sysalin.tv.data.remote.api.PremiumizeFile
import java.util.Locale

/** Turns a cloud drive's flat file list into library items: one per top folder, and one per file at the top. */
object LibraryMapper {
    /** Extensions that count as playable video when the file has no video MIME type. */
    val videoExtensions = setOf("mkv", "mp4", "m4v", "avi", "mov", "wmv", "webm", "ts", "m2ts", "mpg", "mpeg", "flv")

    /**
     * Entries with neither an id nor a path are dropped first, so path!! runs only when id is null
     * and path is set. For example, "/Show/e1.mkv" and "Show/e2.mkv" both key as "Show", while a
     * top-level "a.mp4" with id "9" keys as "9".
     */
    fun toItems(providerId: String, providerName: String, files: List<PremiumizeFile>): List<WelveLixItem> =
        files.filter { !it.id.isNullOrBlank() || !it.path.isNullOrBlank() }
            .groupBy { f -> f.path?.trim('/')?.takeIf { '/' in it }?.substringBefore('/') ?: (f.id ?: f.path!!) }
            .map { (key, group) ->
                val folder = group.size > 1 || group.first().path?.trim('/')?.contains('/') == true
                // A group counts as a folder when it has several files or its one file lies below
                // a slash. Folders are named by their key, a lone file by its own name; sizeBytes
                // sums the known sizes and is null when none is known.
                WelveLixItem(
                    providerId = providerId,
                    providerName = providerName,
                    id = key,
                    type = CloudFileType.WebDownload,
                    name = if (folder) key else group.first().name ?: key,
                    status = null,
                    sizeBytes = group.mapNotNull { it.size }.takeIf { it.isNotEmpty() }?.sum(),
                    progressFraction = null,
                    files = group.map { f ->
                        val name = f.name ?: f.path?.substringAfterLast('/').orEmpty()
                        // A file is playable for a video/ MIME type in any case, or for a listed
                        // extension, e.g. "Clip.MKV" gives "mkv"; a name with no dot gives "".
                        // playbackUrl prefers a non-blank streamLink over link.
                        WelveLixFile(
                            id = f.id,
                            name = name,
                            sizeBytes = f.size,
                            mimeType = f.mimeType,
                            playable = f.mimeType?.lowercase(Locale.ROOT)?.startsWith("video/") == true ||
                                name.substringAfterLast('.', "").lowercase(Locale.ROOT) in videoExtensions,
                            playbackUrl = f.streamLink?.takeIf { it.isNotBlank() } ?: f.link,
                        )
                    },
                )
            }
}
