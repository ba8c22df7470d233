/*
 * Holds the saved locals of a suspended FocusHandler.collectAll call. invokeSuspend stores the
 * resume result, sets the sign bit of the state field and calls collectAll again with this same
 * frame so that it can resume.
 */
package app.sync

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
    val outer: FocusHandler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var PlaybackIssueCollectedCounter: Iterator<*>? = null
    var PlaybackIssueBatchUiItem: Any? = null
    var PlaybackIssueNameMapper: String? = null
    var PlaybackIssueCollectedBatchUiItem: String? = null
    /**
     * Used as the state field, and its sign bit marks a resume.
     */
    var PlaybackIssueEmptyView: Int = 0
    var PlaybackIssueIdSet: Int = 0
    var PlaybackIssueFormatUtils: Any? = null
    var spilledCount: Int? = null
    var spilledValue: Any? = null
    var spilledIndex: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.PlaybackIssueFormatUtils = result
        // Flags the state machine as resumed from this continuation
        this.PlaybackIssueEmptyView = this.PlaybackIssueEmptyView or Integer.MIN_VALUE
        return FocusHandler.collectAll(outer, null, 0, this)
    }
}
