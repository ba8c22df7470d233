/*
 * A callable with eight parameters that forwards a focus change to the state holder, records the
 * focused meta id as the active home key, then starts the hero job for that id.
 */
package app.home

internal class StreamStateUpdater(
    private val stateHolder: HomeScreenState,
) : (Int, Int, String?, Map<*, *>, Map<*, *>, Map<*, *>, Int, Int) -> Unit {
    override fun invoke(
        focusedPosition: Int,
        rowIndex: Int,
        metaId: String?,
        playable: Map<*, *>,
        torrent:  Map<*, *>,
        http:     Map<*, *>,
        fileIdx: Int,
        episodeToken: Int,
    ) {
        stateHolder.updateFocusState(
            focusedPosition = focusedPosition,
            rowIndex = rowIndex,
            metaId   = metaId,
            playable = playable,
            torrent  = torrent,
            http     = http,
            fileIdx  = fileIdx,
            episodeToken = episodeToken,
        )
        // Set after the focus update and before the hero job starts; a null metaId stores null.
        stateHolder.activeHomeKey = metaId
        launchHeroJob(stateHolder, metaId)
    }
}
