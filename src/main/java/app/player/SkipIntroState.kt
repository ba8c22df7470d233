package app.player

/** Where the skip-intro prompt stands for the current title. */
class SkipIntroState
