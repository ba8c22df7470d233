package app.di

import app.ui2.BooleanStateHolder
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import startup.StartupDestination

/** The destination's tracker effect: the ContentReadyLambda over the destination and the tracker. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DestinationSyncEffect(
    destination: Ref.ObjectRef<StartupDestination>,
    tracker: BooleanStateHolder,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = ContentReadyLambda(destination, tracker)

