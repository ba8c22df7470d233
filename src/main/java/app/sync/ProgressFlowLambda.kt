/*
 * Runs one of four suspendable bodies chosen by kind, using a source and argument from the
 * constructor and a collector and item from invoke. Kind 0 and any kind other than 0, 1 or 2
 * forward a watch-progress flow into the FlowCollector with emitAll and finish with Unit. Kinds 1
 * and 2 call a MediaServerClient sync or search method and return its result. Each body sets label
 * to 1 before suspending, so a resumption only unwraps the result.
 */
package app.sync

import app.data.sync.WatchProgressOps
import app.server.MediaServerClient
import app.sync5.ServerLibrary
import app.sync5.ServerSession
import app.sync5.ServerTitleQuery
import app.ui.detail.MetaDetailsViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ProgressFlowLambda(
    private val kind: Int,
    private val source: Any?,
    private val argument: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    private var collector: Any? = null
    private var item: Any? = null
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                // Resumed once the inner flow has been fully emitted.
                if (label != 0) {
                    result.getOrThrow()
                    return Unit
                }
                // Here item carries the parent id and argument the entity type, both cast
                // unchecked, so a value of the wrong type throws ClassCastException.
                val parentId = item as Int
                val entityType = argument as String
                val watchProgressRepository = source as WatchProgressRepository2
                val flow = watchProgressRepository.observeProgress(parentId, entityType)
                val ctx = collector as FlowCollector<Any?>
                label = 1
                (suspend { ctx.emitAll(flow) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
            }
            1 -> {
                val collectCtx = collector as MediaServerClient
                val serverSession = item as ServerSession
                // The casts above run again on resumption, which works because collector and item
                // are fields that invoke sets once.
                if (label != 0) return result.getOrThrow()
                val serverLibrary = source as ServerLibrary
                val capturedIds = argument as List<*>
                // The page size passed on is the number of captured ids, so an empty list passes
                // 0.
                val pageSize = capturedIds.size
                label = 1
                collectCtx.syncLibraryItems(serverSession, serverLibrary, pageSize, 500, this)
            }
            2 -> {
                val serverClient = collector as MediaServerClient
                val sess = item as ServerSession
                if (label != 0) return result.getOrThrow()
                val lib = source as ServerLibrary
                val query = argument as ServerTitleQuery
                label = 1
                serverClient.searchServerTitle(sess, lib, query, this)
            }
            else -> {
                if (label != 0) {
                    result.getOrThrow()
                    return Unit
                }
                val entityKey = item as String
                val contentTypeValue = argument as String
                val metaDetailsViewModel = source as MetaDetailsViewModel
                val flow = WatchProgressOps.observeByContentId(
                    metaDetailsViewModel.watchProgressRepository,
                    contentTypeValue,
                    entityKey
                )
                val ctx = collector as FlowCollector<Any?>
                label = 1
                (suspend { ctx.emitAll(flow) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
            }
        }
    }

    /**
     * Each call makes a fresh instance that carries the first two arguments as collector and item;
     * the third must be the continuation.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val lambda = ProgressFlowLambda(kind, source, argument, p3 as Continuation<Any?>)
        lambda.collector = p1
        lambda.item = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
