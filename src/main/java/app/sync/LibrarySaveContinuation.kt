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

    /**
     * Re-enters saveEntry with this object. Setting the sign bit on label marks it as a resume
     * rather than a fresh call.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return this.owner.saveEntry(null, this)
    }
}
