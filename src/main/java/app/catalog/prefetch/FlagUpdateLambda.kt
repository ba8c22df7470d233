/*
 * Runs one of several small updates on flagState, picked by stateIndex: set it to true, set it to
 * false, clear HomeIconsAndDrag.cachedPrimary unless the held HomeUiState uses the MODERN layout,
 * or copy a held String into the icon cache fields. invoke casts its two arguments, asks create
 * for a fresh instance with the same flagState and index, and at once runs invokeSuspend on that
 * instance with a success Unit result. The instance that invoke is called on is never run itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.catalog.prefetch

import androidx.compose.runtime.MutableState
import app.home.HomeIconsAndDrag
import app.home.HomeUiState
import com.sysalin.tv.domain.model.HomeLayout
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FlagUpdateLambda(
    @JvmField val flagState: MutableState<Any?>,
    continuation: Continuation<*>?,
    @JvmField val stateIndex: Int
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * value is ignored. Only indices 0 to 3 map to themselves; any other index, negative ones
     * included, becomes 4. For example, stateIndex 7 yields a copy with index 4, which then takes
     * the String branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (stateIndex) {
            0 -> return FlagUpdateLambda(flagState, completion, 0)
            1 -> return FlagUpdateLambda(flagState, completion, 1)
            2 -> return FlagUpdateLambda(flagState, completion, 2)
            3 -> return FlagUpdateLambda(flagState, completion, 3)
            else -> return FlagUpdateLambda(flagState, completion, 4)
        }
    }

    /**
     * scopeArg must be a CoroutineScope and continuationArg a Continuation, or the casts throw
     * ClassCastException before any state is touched.
     */
    override fun invoke(scopeArg: Any?, continuationArg: Any?): Any? {
        val stateIndex = this.stateIndex
        val scope = scopeArg as CoroutineScope
        val continuation = continuationArg as Continuation<*>
        when (stateIndex) {
            0 -> return (create(scope, continuation) as FlagUpdateLambda).invokeSuspend(Result.success(Unit))
            1 -> return (create(scope, continuation) as FlagUpdateLambda).invokeSuspend(Result.success(Unit))
            2 -> return (create(scope, continuation) as FlagUpdateLambda).invokeSuspend(Result.success(Unit))
            3 -> return (create(scope, continuation) as FlagUpdateLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(scope, continuation) as FlagUpdateLambda).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (stateIndex) {
            0 -> {
                // getOrThrow rethrows a failed result, so flagState is only written on success.
                // Each branch below does the same.
                result.getOrThrow()
                flagState.value = true
            }
            // Index 1 stands in left-out FlagUpdateLambdaPending.kt: app.ui2.UiShapes is in no file
            // of the build.
            1 -> TODO("FlagUpdateLambda index 1: see FlagUpdateLambdaPending.kt")
            2 -> {
                result.getOrThrow()
                flagState.value = false
            }
            3 -> {
                result.getOrThrow()
                // In this branch flagState must hold a HomeUiState, or the cast throws.
                val uiState = flagState.value as HomeUiState
                if (uiState.layout != HomeLayout.MODERN) {
                    HomeIconsAndDrag.cachedPrimary = null
                }
            }
            else -> {
                result.getOrThrow()
                // A null value leaves both cache fields unchanged. A blank value such as "   "
                // replaces cachedPrimary but keeps the old cachedSecondary. A value such as "abc"
                // sets both.
                val cached = flagState.value as String?
                if (cached != null) {
                    HomeIconsAndDrag.cachedPrimary = cached
                    if (!cached.isBlank()) {
                        HomeIconsAndDrag.cachedSecondary = cached
                    }
                }
            }
        }
        return Unit
    }
}
