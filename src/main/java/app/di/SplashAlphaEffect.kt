package app.di

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The splash fade's effect block as AppRootContent launches it: each run hands the current alpha,
 * the start destination and the picker's four states to [ProfileSelectionResetAction]. The
 * continuation slot is the lowered lambda's and is not read.
 */
class SplashAlphaEffect(
    private val alpha: Float,
    private val destinationRef: Ref.ObjectRef<*>,
    private val nameState: MutableState<Any?>,
    private val emailState: MutableState<Any?>,
    private val avatarState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        ProfileSelectionResetAction(
            alpha, destinationRef as Ref.ObjectRef<Any?>, nameState, emailState, avatarState, selectionState
        ).invoke()
    }
}
