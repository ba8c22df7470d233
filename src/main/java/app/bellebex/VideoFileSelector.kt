/*
 * Chooses which file in a list to play, reading each element through the path, isPlayable and size
 * functions. The stages run in order: selected filenames from the resolve (full path first, then
 * base name), a season/episode pattern, the resolve's file index, and finally the largest playable
 * file. A stage with several matches returns null.
 */
package app.bellebex

import com.sysalin.tv.domain.model.StreamClientResolve

private val VIDEO_EXTENSIONS = setOf(
    ".mp4", ".mkv", ".webm", ".avi", ".mov", ".m4v",
    ".ts", ".m2ts", ".wmv", ".flv"
)

fun String.isVideoFile(): Boolean = VIDEO_EXTENSIONS.any { endsWith(it, ignoreCase = true) }

/**
 * Trims, turns backslashes into slashes and drops one leading slash, so " \dir\a.mkv" becomes
 * "dir/a.mkv".
 */
fun normalizePath(path: String): String = path.trim().replace('\\', '/').removePrefix("/")

fun <T> selectPlayableFile(
    files: List<T>,
    resolve: StreamClientResolve,
    seasonOverride: Int?,
    episodeOverride: Int?,
    path: (T) -> String,
    isPlayable: (T) -> Boolean,
    size: (T) -> Long
): T? {
    val playable = files.filter(isPlayable)
    if (playable.isEmpty()) return null

    val selectedFilenames = listOfNotNull(
        resolve.filename,
        resolve.stream?.raw?.filename
    ).map(::normalizePath).filter(String::isNotBlank).distinct()

    for (selectedFilename in selectedFilenames) {
        // The case-sensitive pass runs first; the first pass with any hit decides, returning its
        // only match or null if several match.
        listOf(false, true).firstNotNullOfOrNull { caseInsensitive ->
            playable.filter {
                val candidatePath = normalizePath(path(it))
                // A selected name that includes folders may also match the tail of a longer path.
                candidatePath.equals(selectedFilename, ignoreCase = caseInsensitive) ||
                    (selectedFilename.contains('/') &&
                        candidatePath.endsWith("/$selectedFilename", ignoreCase = caseInsensitive))
            }
                .takeIf { it.isNotEmpty() }
        }?.let { return it.singleOrNull() }

        val selectedBase = selectedFilename.substringAfterLast('/')
        listOf(false, true).firstNotNullOfOrNull { caseInsensitive ->
            playable.filter { normalizePath(path(it)).substringAfterLast('/').equals(selectedBase, ignoreCase = caseInsensitive) }
                .takeIf { it.isNotEmpty() }
        }?.let { return it.singleOrNull() }
    }

    val effectiveSeason = seasonOverride ?: resolve.season
    val effectiveEpisode = episodeOverride ?: resolve.episode
    if (effectiveSeason != null && effectiveEpisode != null) {
        // With season 1 and episode 2, this matches "Show.S01E02.mkv" and "1x02" but not "S01E023"
        // or "S01E12".
        val pattern = Regex(
            """(?<![a-z0-9])(?:s0*${effectiveSeason}e0*$effectiveEpisode|0*${effectiveSeason}x0*$effectiveEpisode)(?![0-9])""",
            RegexOption.IGNORE_CASE
        )
        playable.filter { pattern.containsMatchIn(normalizePath(path(it)).substringAfterLast('/')) }
            .takeIf { it.isNotEmpty() }
            ?.let { return it.singleOrNull() }
    }

    // A name or episode hint that matched nothing yields null rather than falling back to the
    // index or the size.
    if (selectedFilenames.isNotEmpty() || (effectiveSeason != null && effectiveEpisode != null)) return null

    val selectedIndex = resolve.fileIdx
    // The index counts into the full list, so a non-playable or out-of-range entry gives null.
    if (selectedIndex != null) return files.getOrNull(selectedIndex)?.takeIf(isPlayable)
    return playable.maxByOrNull(size)
}
