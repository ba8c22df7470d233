/*
 * Runs one of three suspend tasks, chosen by which public constructor built the object. Kind 0
 * calls listState.j near index, pauses, then calls focusRequester.a(). Kind 1 waits two frames
 * unless focus was handled or a flag is set. Kind 2 calls syncItems while holding a mutex. Only
 * the fields set by a task's constructor are non-null, and the !! reads in invoke rely on that.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.focus.InitialFocusState
import app.frames.FrameCallbackLambda
import app.sync.SyncRepository
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

class SuspendTaskLambda private constructor(
    private val kind: Int,
    private val listState: f0.i0_2?,
    private val index: Int,
    private val focusRequester: FocusRequester?,
    private val focusState: InitialFocusState?,
    private val firstFlag: MutableState<*>?,
    private val secondFlag: MutableState<*>?,
    private val syncRepository: SyncRepository?,
    private val items: Collection<*>?,
) : suspend (CoroutineScope) -> Any? {

    constructor(listState: f0.i0_2, index: Int, focusRequester: FocusRequester) :
        this(0, listState, index, focusRequester, null, null, null, null, null)

    constructor(
        focusState: InitialFocusState,
        firstFlag: MutableState<*>,
        secondFlag: MutableState<*>,
        focusRequester: FocusRequester,
    ) : this(1, null, 0, focusRequester, focusState, firstFlag, secondFlag, null, null)

    constructor(syncRepository: SyncRepository, index: Int, items: Collection<*>) :
        this(2, null, index, null, null, null, null, syncRepository, items)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                // Scroll a little ahead of the target, let layout settle, then focus it.
                runCatching {
                    // The first argument is index - 2, floored at 0: index 5 gives 3, and index 1
                    // gives 0.
                    listState!!.j((index - 2).coerceAtLeast(0), 0)
                    delay(32L)
                    focusRequester!!.a()
                }
                // runCatching catches any Throwable from these calls, including cancellation
                // during delay, so this branch always returns Unit.
                return Unit
            }

            1 -> {
                if (focusState!!.handled) return Unit
                // secondFlag is read only when firstFlag is false. Each value must be a Boolean,
                // or the cast throws.
                if (firstFlag!!.value as Boolean || secondFlag!!.value as Boolean) return Unit
                // Wait two frames before requesting focus.
                repeat(2) {
                    g1.b1.a(coroutineContext).j(FrameCallbackLambda(9))
                }
                runCatching { focusRequester!!.a() }
                return Unit
            }

            else -> {
                val repository = syncRepository!!
                val mutex = SyncRepository.mutexFor(repository, index)
                // withLock releases the mutex even if syncItems throws. Whatever syncItems returns
                // becomes the lambda's result.
                return mutex.withLock { repository.syncItems(index, items!!) }
            }
        }
    }
}
