/*
 * Runs as a two-step coroutine state machine that saves a list through the view model's layout
 * preference store and then refreshes the view model. The invoke method builds a fresh copy bound
 * to the caller's continuation and starts it. invokeSuspend moves through the label states, and
 * refresh runs only after the save has finished, whether it returned at once or resumed later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.catalog

import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Suspending lambda that saves [items] through the view model's store and then refreshes its UI state. */
class SyncSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Records the resume point: 0 before the save is called, 1 once the save has been started.
     */
    var label: Int = 0
    val kind: Int
    val viewModel: HomeCatalogViewModel
    val items: List<*>

    constructor(viewModel: HomeCatalogViewModel, items: List<*>, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind; this.viewModel = viewModel; this.items = items
    }

    /**
     * Kind 0 keeps kind 0 and every other kind becomes 1; either way the copy gets the new
     * completion and a label of 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> SyncSuspendLambda(viewModel, items, completion as Continuation<Any?>, 0)
        else -> SyncSuspendLambda(viewModel, items, completion as Continuation<Any?>, 1)
    }

    /**
     * Each call runs a new instance, so this object's label never moves through invoke.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as SyncSuspendLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val accessor = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                val signalsGroupName: LayoutPreferenceDataStore = viewModel.layoutPreferenceDataStore
                // When the save suspends, the marker is passed up and the coroutine later resumes
                // here with label 1.
                if (signalsGroupName.save(items, this) === accessor) return accessor
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        viewModel.refresh()
        return Unit
    }
}
