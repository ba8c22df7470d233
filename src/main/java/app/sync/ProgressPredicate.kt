package app.sync

import com.sysalin.tv.domain.model.WatchProgress
import e3.b0_2
import e3.d0_2

// Case 0 tests whether a WatchProgress has the content id (ignoring case), season and
// episode; case 1 is a semantics block for the receiver built from the same three values.
class ProgressPredicate : Function1<Any?, Any?> {

  @JvmField val caseIndex: Int
  constructor(contentId: String, season: Int, episode: Int) {
    this.caseIndex = 0
    this.contentId = contentId
    this.season = season
    this.episode = episode
  }

  /**
   * Same parameter types as the case 0 constructor in a different order; the order alone selects
   * case 1.
   */
  constructor(season: Int, episode: Int, contentId: String) {
    this.caseIndex = 1
    this.contentId = contentId
    this.season = season
    this.episode = episode
  }

  @JvmField val contentId: String
  @JvmField val season: Int
  @JvmField val episode: Int

  override fun invoke(value: Any?): Any? {
    when (caseIndex) {
      0 -> {
        val event = value as WatchProgress
        // The content id comparison ignores case, while season and episode must match exactly.
        return event.contentId.equals(contentId, ignoreCase = true) &&
          event.season == season &&
          event.episode == episode
      }

      else -> {
        // The receiver here is the semantics block target, not a WatchProgress.
        val credit = value as d0_2
        b0_2.g(
          credit,
          3,
        )
        b0_2.h(
          credit,
          season == episode,
        )
        b0_2.e(
          credit,
          contentId,
        )
        return Unit
      }
    }
  }
}
