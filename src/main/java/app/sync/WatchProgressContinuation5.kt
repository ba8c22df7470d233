package app.sync

/**
 * Calls resolveProgress with a null argument and returns its result.
 */
public suspend fun WatchProgressContinuation5(
  number: WatchProgressRepository,
): Any? =number.resolveProgress(null)
