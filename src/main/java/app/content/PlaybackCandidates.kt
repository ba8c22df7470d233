/*
 * Holds four untyped lists of video candidates and reports for each CandidateKind whether usable
 * entries exist, while isEmpty checks all four lists together.
 */
package app.content

import app.dispatch.AnimationState

class PlaybackCandidates {
    val secondaryVideos = ArrayList<Any?>()
    val primaryVideos = ArrayList<Any?>()
    val alternateVideos = ArrayList<Any?>()
    val tertiaryVideos = ArrayList<Any?>()

    fun hasCandidates(kind: CandidateKind, playableVideo: AnimationState<*>): Boolean {
        return when (kind) {
            CandidateKind.SECONDARY_VIDEOS -> secondaryVideos.isNotEmpty()
            // The primary list counts only after it is passed through playableVideo, whose result
            // must be a Collection. Both that result and alternateVideos must be non-empty.
            CandidateKind.PRIMARY_AND_ALT_VIDEOS -> (playableVideo.invoke(primaryVideos) as Collection<*>).isNotEmpty() && alternateVideos.isNotEmpty()
            CandidateKind.TERTIARY_VIDEOS -> tertiaryVideos.isNotEmpty()
        }
    }

    fun isEmpty(): Boolean {
        return tertiaryVideos.isEmpty() && secondaryVideos.isEmpty() && primaryVideos.isEmpty() && alternateVideos.isEmpty()
    }
}
