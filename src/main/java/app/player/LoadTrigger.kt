package app.player

/**
 * What asked the post-play screen for a title's full meta (SyncTask kind 6 hands it on to PlayerUiController):
 * the screen opening on its first title, or the viewer stepping to another. What it changes no file shows; the
 * two cases are a guess from the controller's two callers.
 */
enum class LoadTrigger { START, STEP }
