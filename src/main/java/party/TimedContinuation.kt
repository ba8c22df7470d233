/*
 * Holds retry counters, a time mark and saved values across suspensions of retryWithBackoff;
 * invoke stores the result, sets the resumeFlags sign bit and re-enters.
 */
package party

import kotlin.time.TimeMark

// Continuation state for WatchPartyManager.retryWithBackoff.
class TimedContinuation(private val player: WatchPartyManager) {
    var index = 0; var count = 0; var retries = 0; var attempt = 0; var mark: TimeMark? = null; var resumeFlags = 0; var result: Any? = null; var savedValue: Any? = null
    suspend operator fun invoke(r: Any?): Any? { result = r; resumeFlags = resumeFlags or Int.MIN_VALUE; return player.retryWithBackoff(this) }
}
