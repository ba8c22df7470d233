/*
 * Continuation state for LibraryRepository.saveEntry: it holds the entry input, the last resume
 * result and a step label, and each resume re-enters saveEntry with this object as its
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import com.sysalin.tv.domain.model.LibraryEntryInput
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LibrarySaveContinuation(
    val owner: LibraryRepository,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var entryInput: LibraryEntryInput? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label, the coroutine state-machine convention for marking a resume,
        // and leaves the low bits as the step number.
        this.label = this.label or Int.MIN_VALUE
        val save: suspend (LibraryEntryInput) -> Unit = owner::saveEntry
        @Suppress("UNCHECKED_CAST")
        return (save as (Any?, Any?) -> Any?)(null, this)
    }
}
