/*
 * Numbers an item's playable files as videos and finds the current file by matching idOrName
 * against currentFileKey. findFile maps a video id back through fileKey.
 */
package app.welvelix

import com.sysalin.tv.domain.model.Video

data class WelveLixPlaybackContext(
    val item: WelveLixItem,
    val currentFileKey: String
) {
    fun toVideos(): List<Video> = item.playableFiles.mapIndexed { index, file ->
        Video(
            id = fileKey(file),
            title = file.name,
            season = 1,
            episode = index + 1,
            available = true
        )
    }

    fun getFileNumber(file: WelveLixFile): Int? {
        val index = item.playableFiles.indexOfFirst { it.idOrName == file.idOrName }
        return if (index >= 0) index + 1 else null
    }

    fun findFile(videoId: String?): WelveLixFile? {
        return videoId?.let { id -> item.playableFiles.firstOrNull { fileKey(it) == id } } ?: currentFile
    }

    val currentFile: WelveLixFile?
        get() = item.playableFiles.getOrNull(currentFileIndex)

    val currentFileIndex: Int
        get() = item.playableFiles.indexOfFirst { it.idOrName == currentFileKey }

    /**
     * If currentFileKey matches no file, currentFileIndex is -1, so nextFile is the first playable
     * file.
     */
    val nextFile: WelveLixFile?
        get() = item.playableFiles.getOrNull(currentFileIndex + 1)

    fun fileKey(file: WelveLixFile): String = "${item.key}:${file.idOrName}"
}
