@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.player.PlayerViewModel
import app.player.StreamSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.update

// Suspend lambda with three uses: cases 0 and 1 delete a Trakt playback entry,
// case 2 sends a playback issue report and stores the outcome in the UI state
// while that report is still the current one and still sending.
class PlaybackLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  constructor(
    owner: TraktProgressService,
    playbackId: Long,
    completion: Continuation<Any?>?,
    caseIndex: Int,
  ) : super(2, completion) {
    this.caseIndex = caseIndex
    this.receiver = owner
    this.playbackId = playbackId
  }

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

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
    0, 1 -> {
      val lambda = PlaybackLambda(
        receiver as TraktProgressService,
        playbackId,
        completion as Continuation<Any?>,
        caseIndex,
      )
      // In cases 0 and 1 the call's value becomes the token that invokeSuspend passes to
      // deletePlayback.
      lambda.capturedState = value
      lambda
    }

    else -> {
      // Case 2 ignores the value and copies the captured view model, request and id into a fresh
      // instance.
      val state = capturedState as PlayerViewModel
      val request = receiver as PlaybackIssueReportInput
      PlaybackLambda(state, request, playbackId, completion as Continuation<Any?>)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, continuation: Any?): Any? = when (caseIndex) {
    // Each call builds a fresh instance, so one lambda can be invoked repeatedly without sharing
    // its label or captured state.
    0, 1 -> (create(scope, continuation as Continuation<*>) as PlaybackLambda).invokeSuspend(Result.success(Unit))
    else -> (create(scope, continuation as Continuation<*>) as PlaybackLambda).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseIndex) {
      0, 1 -> {
        val owner = receiver as TraktProgressService
        val token = capturedState as String
        return owner.traktApi.deletePlayback(token, playbackId)
      }

      else -> {
        val state = capturedState as PlayerViewModel
        val request = receiver as PlaybackIssueReportInput
        // The send runs outside update because the update block can be retried when the state
        // changes concurrently, and a retry must not resend the report.
        val send = state.playbackIssueReportRepository.send(request)
        state.uiState.update { current ->
          if (state.currentPlaybackId.get() != playbackId || current.reportState != StreamSource.Sending) {
            return@update current
          }
          val error = send.exceptionOrNull()
          if (error == null) {
            // Success clears reportError and failure clears lastSendId, so the two are never set
            // together.
            val sendId = send.getOrThrow() as String
            current.copy(
              reportState = StreamSource.Sent,
              reportError = null,
              lastSendId = sendId,
            )
          } else {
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
