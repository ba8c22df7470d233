/*
 * Runs one Trakt progress task of the owner, chosen by variant: storing a day cap, mirroring the
 * cap flow, a single refresh with backoff bookkeeping, the polling loop, or syncNow. Refresh and
 * polling share the owner's failure count and current poll interval.
 */
package app.sync

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlin.ranges.coerceAtMost

class TraktProgressSyncLambda(val variant: Int, val owner: TraktProgressService) {
    suspend operator fun invoke(value: Any? = null): Any? {
        when (variant) {
            0 -> owner.latestValue = (value as Number).toInt()
            1 -> owner.store.daysCapFlow.collectLatest { owner.latestValue = it }
            2 -> {
                val refreshed = try {
                    owner.refreshRemoteSnapshot()
                    true
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so a cancelled refresh is not counted as a failure.
                    throw e
                } catch (e: Exception) {
                    Log.w("TraktProgressSvc", "Failed to refresh remote snapshot", e)
                    false
                }
                if (refreshed) {
                    var resetInterval = owner.consecutiveFailures > 0 || owner.currentPollIntervalMs != owner.basePollIntervalMs
                    if (resetInterval) Log.d("TraktProgressSvc", "Refresh recovered. Resetting Trakt poll interval to ${owner.basePollIntervalMs}ms")
                    owner.consecutiveFailures = 0
                    owner.currentPollIntervalMs = owner.basePollIntervalMs
                } else {
                    // Each failure doubles the interval; the shift is capped at 63, Long's widest
                    // shift.
                    owner.consecutiveFailures += 1
                    // Exponential backoff, capped at the maximum poll interval
                    val shift = (owner.consecutiveFailures - 1).coerceAtMost(Long.SIZE_BITS - 1)
                    // Testing base against max shr shift catches overflow before shifting; e.g.
                    // base 30000, max 300000, third failure: shift 2, 30000 > 75000 fails, so
                    // interval becomes 120000.
                    val multiplier = if (owner.basePollIntervalMs > (owner.maxPollIntervalMs shr shift)) owner.maxPollIntervalMs
                        else (owner.basePollIntervalMs shl shift).coerceAtMost(owner.maxPollIntervalMs)
                    if (multiplier != owner.currentPollIntervalMs) Log.w("TraktProgressSvc", "Refresh failed ${owner.consecutiveFailures} time(s). Backing off Trakt poll interval to ${multiplier}ms")
                    owner.currentPollIntervalMs = multiplier
                }
            }
            // The timer rereads currentPollIntervalMs each loop, so backoff applies to the next
            // wait; onStart refreshes at once, and collectLatest cancels a running refresh when a
            // tick or request arrives.
            3 -> merge(
                flow { while (true) { delay(owner.currentPollIntervalMs); emit(Unit) } },
                owner.refreshRequests
            ).onStart { emit(Unit) }.collectLatest { TraktProgressSyncLambda(2, owner)() }
            else -> return TraktProgressService.syncNow(owner)
        }
        return Unit
    }
}
