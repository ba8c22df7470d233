/*
 * Carries the saved state of LibraryRepository.saveEntry across its suspensions, including an
 * entry input, two maps and an iterator. invokeSuspend stores the resumed outcome in result, sets
 * the sign bit of label and calls saveEntry again with this object, so the function continues from
 * the step that label records.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import com.sysalin.tv.domain.model.LibraryEntryInput
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LibraryEntryContinuation(
    @JvmField val this_: LibraryRepository,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField var entryInput: LibraryEntryInput? = null
    @JvmField var savedFirst: Any? = null
    @JvmField var firstMap: Map<*, *>? = null
    @JvmField var secondMap: Map<*, *>? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var savedFourth: Any? = null
    @JvmField var savedFifth: Any? = null
    @JvmField var savedSixth: Any? = null
    @JvmField var savedInt: Int = 0
    /**
     * Outcome handed to invokeSuspend by the latest resumption; before any resumption it is a
     * successful null.
     */
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return this_.saveEntry(null, null, this as Continuation<Any?>)
    }
}
