package playback

/** The episode the player goes on to when this one ends; the view model keeps one while it plans. */
class NextEpisodePlan
