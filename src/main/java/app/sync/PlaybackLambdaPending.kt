// Only a frame for case 2 of app.sync.PlaybackLambda (PlaybackLambda.kt), the playback issue report's
// send, moved aside unchanged with its constructor: it needs PlaybackIssueReportInput (left out) and
// PlayerViewModel members that no file of the build declares (see leftout.txt); the class and when
// lines around it are only a frame.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.player.PlayerViewModel
import app.player.StreamSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.update

/**
 * Sends one playback issue report and writes its outcome into the player's UI state; caseIndex
 * selects the behaviour, and every when below takes its else branch.
 */
class PlaybackLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  constructor(
    viewModel: PlayerViewModel,
    request: PlaybackIssueReportInput,
    playbackId: Long,
    completion: Continuation<Any?>?,
  ) : super(2, completion) {
    this.caseIndex = 2
    this.capturedState = viewModel
    this.receiver = request
    this.playbackId = playbackId
  }

  @JvmField val caseIndex: Int
  @JvmField var capturedState: Any? = null
  @JvmField val receiver: Any?
  @JvmField val playbackId: Long
  @JvmField var label: Int = 0

  /**
   * Builds a fresh instance with the same view model, request and playbackId, so each run starts
   * with its own label at 0.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
    else -> {
      val state = capturedState as PlayerViewModel
      val request = receiver as PlaybackIssueReportInput
      PlaybackLambda(state, request, playbackId, completion as Continuation<Any?>)
    }
  }

  /**
   * Each call runs a new copy from create and starts it directly with a Unit result.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, continuation: Any?): Any? = when (caseIndex) {
    else -> (create(scope, continuation as Continuation<*>) as PlaybackLambda).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseIndex) {
      else -> {
        val state = capturedState as PlayerViewModel
        val request = receiver as PlaybackIssueReportInput
        // The send outcome arrives as a Result value, so a failure is handled below rather than
        // thrown here.
        val send = state.playbackIssueReportRepository.send(request)
        // The update lambda may run more than once. It keeps the current state unchanged if a
        // newer playback began or the report state is no longer Sending.
        state.uiState.update { current ->
          if (state.currentPlaybackId.get() != playbackId || current.reportState != StreamSource.Sending) {
            return@update current
          }
          val error = send.exceptionOrNull()
          if (error == null) {
            // The error is null on this path, so getOrThrow returns the value, cast to String as
            // the send id.
            val sendId = send.getOrThrow() as String
            current.copy(
              reportState = StreamSource.Sent,
              reportError = null,
              lastSendId = sendId,
            )
          } else {
            // On failure the old send id is cleared, and the exception message is used, or a fixed
            // text when the message is null.
            current.copy(
              reportState = StreamSource.Failed,
              lastSendId = null,
              reportError = error.message ?: "Unable to send report",
            )
          }
        }
        return Unit
      }
    }
  }
}
