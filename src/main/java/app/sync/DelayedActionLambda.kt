/*
 * Runs one of four small suspend actions, chosen by kind. Kind 0 waits and then unpauses a
 * PlaybackHost and refreshes its items. Kind 1 seeks an ExoPlayer by an offset. Kind 2 waits and
 * then fails a CoroutineHost's pending continuation with a timeout. Any other kind passes millis
 * to a LongHandlerOwner's handler. Because delay is cancellable, cancelling the scope during a
 * wait skips the rest of the action.
 */
package app.sync

import androidx.media3.exoplayer.ExoPlayer
import app.owner.LongHandlerOwner
import app.timeout.AwaitTimeoutException
import app.timeout.CoroutineHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.Result

// One of several small coroutine actions; [kind] selects which one runs.
class DelayedActionLambda private constructor(
   private val kind: Int,
   private val seekRequest: Int,
   private val millis: Long,
   private val target: Any?
) : suspend (CoroutineScope) -> Unit {

   /**
    * Kinds 0 and 2 can only be built through this constructor. A kind of 1 built here gets
    * seekRequest 0, so its action returns without seeking.
    */
   constructor(kind: Int, millis: Long, target: Any?) : this(kind, 0, millis, target)

   constructor(player: ExoPlayer?, seekRequest: Int, millis: Long) : this(1, seekRequest, millis, player)

   /**
    * Kind 3 runs the else branch.
    */
   constructor(owner: LongHandlerOwner, millis: Long) : this(3, 0, millis, owner)

   override suspend fun invoke(scope: CoroutineScope) {
      when (this.kind) {
         0 -> {
            delay(this.millis);
            val host: PlaybackHost = this.target as PlaybackHost;
            // The flag is cleared before the refresh, so the refresh runs with the host unpaused.
            host.updatesPaused = false;
            PlaybackHost.refreshItems(host, host.items.value as List<*>)
         }
         1 -> {
            val player: ExoPlayer? = this.target as ExoPlayer?;
            // millis is a signed offset. With position 10,000, an offset of -15,000 gives -5,000,
            // which is clamped to 0. With duration 60,000 and position 55,000, an offset of 10,000
            // gives 65,000, which is clamped to 60,000.
            if (player == null || this.seekRequest <= 0) return;
            // Seeks by the offset, clamped to the known duration (no upper bound when it is unknown).
            val duration: Long? = player.duration.takeIf { it > 0L };
            player.seekTo((player.currentPosition + this.millis).coerceIn(0L, duration ?: Long.MAX_VALUE))
         }
         2 -> {
            // The two delays add up to millis. When millis is below 8, the first delay returns at
            // once, so the wait is still 8 ms. For example, millis 5 gives a 8 ms wait.
            delay(this.millis - 8L);
            delay(8L);
            // Fails the pending waiter once the timeout has elapsed.
            val host: CoroutineHost = this.target as CoroutineHost;
            // When no continuation is pending, the safe call makes this do nothing.
            host.pendingContinuation?.resumeWith(Result.failure(AwaitTimeoutException(this.millis)))
         }
         else -> {
            (this.target as LongHandlerOwner).handler.handle(this.millis)
         }
      }
   }
}
