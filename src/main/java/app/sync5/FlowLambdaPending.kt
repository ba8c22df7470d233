// Only a frame for kinds of app.sync5.FlowLambda (FlowLambda.kt) moved aside unchanged: 1, 2 and the last need
// names no file holds (see leftout.txt); the class and when lines around them are only a frame.
package app.sync5

import app.settings.MultiActionSuspendLambda
import app.ui.collections.ContextHolder
import app.ui.detail.FlowFilterLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

/**
 * kind picks the branch, and value must have the type that branch casts to.
 */
class FlowLambdaPending(private val kind: Int, private val value: Any?) {
    suspend fun invoke(): Any? {
        when (kind) {
            // collectLatest cancels the running handler whenever a newer value arrives.
            1 -> {
                (value as ContextHolder).source.flow.collectLatest(MultiActionSuspendLambda(13, value as Any))
                return Unit
            }
            2 -> {
                val syncer = value as g0.c0_2
                if (syncer.d.b.h() > 0 || syncer.d.c.h() > 0) syncer.i(0, 0)
                return Unit
            }
            else -> return (value as Flow<*>).first(FlowFilterLambda(2, 1))
        }
    }
}
