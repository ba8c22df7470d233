/*
 * Holds saved state for CommentsRepository.loadComments across suspension, including a Video and a
 * VideoState. invokeSuspend saves the resumed outcome, marks label with its sign bit and calls
 * loadComments again, passing four null arguments and this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import com.sysalin.tv.domain.model.Video
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class VideoStateContinuation(
    @JvmField val this_: CommentsRepository,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var video: Video? = null
    @JvmField var videoState: VideoState? = null
    @JvmField var savedFourth: Any? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return this_.loadComments(null, null, null, null, this as Continuation<Any?>)
    }
}
