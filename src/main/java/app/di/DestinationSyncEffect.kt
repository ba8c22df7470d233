package app.di

import androidx.compose.runtime.MutableState
import app.ui2.BooleanStateHolder
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import startup.StartupDestination

/** The destination's tracker effect: the first commit's ContentReadyLambda over the destination and the tracker. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DestinationSyncEffect(
    destination: Ref.ObjectRef<StartupDestination>,
    tracker: BooleanStateHolder,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = ContentReadyLambda(destination, tracker)

/** The splash's reset effect: the first commit's ProfileSelectionResetAction over the alpha, the destination and the picker's four states. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SplashAlphaEffect(
    alpha: Float,
    destination: Ref.ObjectRef<StartupDestination>,
    first: MutableState<Any?>,
    second: MutableState<Any?>,
    third: MutableState<Any?>,
    fourth: MutableState<Any?>,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = ProfileSelectionResetAction(alpha, destination, first, second, third, fourth)
