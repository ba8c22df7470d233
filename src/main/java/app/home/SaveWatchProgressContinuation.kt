/*
 * Keeps the state of one CatalogUpdater.saveWatchProgress call while it is suspended;
 * invokeSuspend stores the result, sets the top bit of label and calls saveWatchProgress again,
 * passing only itself.
 */
package app.home

import com.sysalin.tv.domain.model.WatchProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SaveWatchProgressContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var viewModel: HomeViewModel? = null
    var progress: WatchProgress? = null
    var target: Any? = null
    var profileId: String? = null
    var contentId: String? = null
    var forceUpdate = false
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return CatalogUpdater.saveWatchProgress(null, null, false, null, this)
    }
}
