package app.player

/**
 * The key of one range of a parallel range request (RequestState's fetched, pending and header maps):
 * the Long range key that RangeBufferUtils.cancelPending and closeAll pass.
 */
typealias Range = Long
