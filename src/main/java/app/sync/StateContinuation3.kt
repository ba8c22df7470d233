/*
 * Delegates to the host's syncState and returns whatever it yields.
 */
package app.sync

public suspend fun StateContinuation3(
  host: PlaybackHost,
): Any? =host.syncState()
