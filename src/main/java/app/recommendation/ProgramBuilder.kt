package app.recommendation

import com.sysalin.tv.domain.model.WatchProgress

/** Names the launcher's Watch Next programs the app publishes. */
class ProgramBuilder {
    /**
     * "wn_<contentId>", with "_s<season>e<episode>" appended when both are known, e.g.
     * "wn_tt1_s2e5".
     */
    fun programIdOf(progress: WatchProgress): String {
        val season = progress.season
        val episode = progress.episode
        return if (season != null && episode != null) "wn_${progress.contentId}_s${season}e$episode" else "wn_${progress.contentId}"
    }
}
