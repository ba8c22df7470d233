/*
 * Holds the locals of a suspended LibraryEntryMapper.resolve call across a resume.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MetaPreviewContinuation(presenter: ContinuationImpl?) : ContinuationImpl(presenter) {
    var viewModel: HomeViewModel? = null
    var item: MetaPreview? = null
    var firstValue: Any? = null
    var secondValue: Any? = null
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is set before resolve is re-entered with null arguments and this object,
        // which then supplies the saved state.
        resumeState = resumeState or Int.MIN_VALUE
        return LibraryEntryMapper.resolve(null, null, this)
    }
}
