package app.di

import app.ui2.BooleanStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import startup.StartupDestination

class ContentReadyLambda(
    private val contentRef: Ref.ObjectRef<StartupDestination>,
    private val stateHolder: BooleanStateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only Content sets the flag. Other statuses leave it unchanged rather than resetting it.
        if (contentRef.element == StartupDestination.Content) {
            stateHolder.state.value = true
        }
    }
}
