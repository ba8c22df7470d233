/*
 * Sets the shared boolean state to true once the referenced status holds Content. Any other status
 * leaves the state unchanged.
 */
package app.di

import app.ui2.BooleanStateHolder
import app.ui2.ContentStatus
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ContentReadyLambda(
    private val contentRef: Ref.ObjectRef<ContentStatus>,
    private val stateHolder: BooleanStateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (contentRef.element == ContentStatus.Content) {
            stateHolder.state.value = true
        }
    }
}
