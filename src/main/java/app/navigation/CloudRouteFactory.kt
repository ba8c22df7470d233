package app.navigation

import app.library.PreferenceKeys
import app.welvelix.WelveLixFile

/**
 * Player route of a cloud library file: "player/{streamUrl}/{title}?…", the route template of the
 * player destination in app.player.SwitchLambda3, with the file's folder as the content and its
 * place in the folder as season and episode.
 */
data object CloudRouteFactory : PreferenceKeys() {
    fun buildRoute(
        streamUrl: String,
        title: String,
        filename: String?,
        folderId: String,
        folderName: String,
        libraryItemId: String,
        librarySeasonNumber: Int,
        libraryEpisodeNumber: Int,
        libraryVideoId: String,
        nextVideoId: String,
        nextVideoSize: Long?,
        nextFolderFiles: List<WelveLixFile>,
        nextFolderContentTitle: String,
        libraryMetadata: String?,
    ): String {
        // As Detail.buildRoute: text values are encoded and an unset value is an empty parameter.
        fun text(value: String?) = value?.let { Detail.encodeUrlComponent(it) }.orEmpty()
        // The player's route has no slot for the next file (nextVideoId, nextVideoSize,
        // nextFolderFiles, nextFolderContentTitle) or the library metadata: the player's cloud
        // session (cloudSessionToken) carries those, and no session store is in the build yet.
        return buildString {
            append("player/").append(text(streamUrl)).append('/').append(text(title))
            append("?streamName=").append(text(folderName))
            append("&year=&headers=")
            append("&contentId=").append(text(libraryItemId))
            append("&contentType=")
            append("&contentName=").append(text(folderName))
            append("&poster=&backdrop=&logo=")
            append("&videoId=").append(text(libraryVideoId))
            append("&season=").append(librarySeasonNumber)
            append("&episode=").append(libraryEpisodeNumber)
            append("&episodeTitle=&bingeGroup=").append(text(folderId))
            append("&autoPlayNav=false&returnToDetailOnBack=false&returnToHomeOnBack=false")
            append("&filename=").append(text(filename))
            append("&videoHash=&videoSize=&startFromBeginning=false&addonName=&addonLogo=&streamDescription=")
            append("&infoHash=&fileIdx=&sources=&contentLanguage=&cloudSessionToken=&launchStartedAtMs=")
            append("&profileId=&audioDelayMs=&audioDelayLanguage=")
        }
    }
}
