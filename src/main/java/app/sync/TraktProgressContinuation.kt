/*
 * Keeps the state of TraktProgressService.fetchShowProgress across its suspensions: a string, a
 * collection, an iterator, an episode progress DTO and five Int values, among other saved objects.
 * invokeSuspend records the outcome, sets the sign bit of label and re-enters fetchShowProgress
 * with this object, so the function resumes at the step that label records.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktShowEpisodeProgressDto
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TraktProgressContinuation(
    @JvmField val this_: TraktProgressService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var savedString: String? = null
    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var collection: Collection<*>? = null
    @JvmField var savedFourth: Any? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var savedFifth: Any? = null
    @JvmField var savedSixth: Any? = null
    @JvmField var episodeProgress: TraktShowEpisodeProgressDto? = null
    @JvmField var firstInt: Int = 0
    @JvmField var secondInt: Int = 0
    @JvmField var thirdInt: Int = 0
    @JvmField var fourthInt: Int = 0
    @JvmField var fifthInt: Int = 0
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return this_.fetchShowProgress(null, null, this@TraktProgressContinuation)
    }
}
