/*
 * Keeps two saved values, the last result and the resume point of LibraryRepository.refreshAll
 * while it is suspended; on resume it stores the result, sets the sign bit of label and re-enters
 * refreshAll with repository, null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension state for [LibraryRepository.refreshAll].
 */
class SuspendStateContinuation(
    @JvmField val repository: LibraryRepository,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    @JvmField
    var savedFirst: Any? = null

    @JvmField
    var savedSecond: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return LibraryRepository.refreshAll(repository, null, this)
    }
}
