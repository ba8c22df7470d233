@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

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

    // Case 2 stands in left-out PlaybackLambdaPending.kt.
    else -> TODO("PlaybackLambda case $caseIndex: see PlaybackLambdaPending.kt")
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, continuation: Any?): Any? = when (caseIndex) {
    // Each call builds a fresh instance, so one lambda can be invoked repeatedly without sharing
    // its label or captured state.
    0, 1 -> (create(scope, continuation as Continuation<*>) as PlaybackLambda).invokeSuspend(Result.success(Unit))
    else -> TODO("PlaybackLambda case $caseIndex: see PlaybackLambdaPending.kt")
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseIndex) {
      0, 1 -> {
        val owner = receiver as TraktProgressService
        // Label 0 calls the API; label 1 means the call suspended and has resumed, so its result
        // is returned as is.
        if (label != 0) return result.getOrThrow()
        val token = capturedState as String
        label = 1
        return (TraktApi::deletePlayback as (Any?, Any?, Any?, Continuation<Any?>) -> Any?)(owner.traktApi, token, playbackId, this)
      }

      else -> TODO("PlaybackLambda case $caseIndex: see PlaybackLambdaPending.kt")
    }
  }
}
