/*
 * Runs one of five navigation actions chosen by the mode integer, each casting its single argument
 * to the type that action expects. Modes 0 and 1 configure a navigation builder, mode 2 and any
 * value other than 0 to 3 push computed routes, and mode 3 navigates according to an experience
 * mode. Every branch returns Unit.
 */
package app.di

import app.navigation.CloudRouteFactory
import app.library.DispatchFunction1
import app.navigation.NavActionBuilder
import app.welvelix.WelveLixPlaybackInfo
import util2.HashCombiner
import com.sysalin.tv.domain.model.ExperienceMode
import m5.n0_2
import m5.r0_2
import m5.y_2

class NavigationActions(
    private val navigator: n0_2,
    private val mode: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (mode) {

            0 -> {
                val navigationBuilder = p1 as r0_2

                // Same call as mode 1 except for the dispatch code; mode 1 also sets c.
                navigationBuilder.a(
                    navigator.i().m,
                    DispatchFunction1(27)
                )

                navigationBuilder.b = true

                return Unit
            }

            1 -> {
                val navigationBuilder = p1 as r0_2

                navigationBuilder.a(
                    navigator.i().m,
                    DispatchFunction1(28)
                )

                navigationBuilder.b = true
                navigationBuilder.c = true

                return Unit
            }

            2 -> {
                val playbackInfo = p1 as WelveLixPlaybackInfo

                // The title falls back to the file name when filename is null, and it then fills
                // the title, filename and both video id fields.
                val title = playbackInfo.filename
                    ?: playbackInfo.file.name

                // Season is fixed at 1 and the episode is one-based, so sequenceIndex 0 gives
                // episode 1; the item id combines the item key and the file id with a colon.
                val route = CloudRouteFactory.buildRoute(
                    streamUrl = playbackInfo.url,
                    title = title,
                    filename = title,
                    folderId = "cloud",
                    folderName = playbackInfo.item.name,
                    libraryItemId = HashCombiner.join(
                        playbackInfo.item.key,
                        ":",
                        playbackInfo.file.idOrName
                    ),
                    librarySeasonNumber = 1,
                    libraryEpisodeNumber = playbackInfo.sequenceIndex + 1,
                    libraryVideoId = title,
                    nextVideoId = title,
                    nextVideoSize = playbackInfo.videoSizeBytes,
                    nextFolderFiles = playbackInfo.item.files,
                    nextFolderContentTitle = playbackInfo.item.name,
                    libraryMetadata = playbackInfo.metadata,
                )

                y_2.p(navigator, route, null, 6)

                return Unit
            }

            3 -> {
                // This local mode shadows the dispatcher's mode field inside this branch.
                val mode = p1 as ExperienceMode

                val destination = if (
                    mode == ExperienceMode.ESSENTIAL
                ) {
                    "home"
                } else {
                    "layout_selection"
                }

                navigator.n(
                    destination,
                    NavActionBuilder(25)
                )

                return Unit
            }

            else -> {
                val collectionId = p1 as String?

                val route =
                    "collection_editor?collectionId=${collectionId ?: ""}"

                y_2.p(navigator, route, null, 6)

                return Unit
            }
        }
    }
}
