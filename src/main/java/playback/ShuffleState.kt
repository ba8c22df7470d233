package playback

/** The shuffle order the player follows through a series; the view model keeps one while shuffling. */
class ShuffleState
