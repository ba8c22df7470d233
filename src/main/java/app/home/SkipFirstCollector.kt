/*
 * Ignores the first Boolean emitted by clearing the shared flag, then reloads the holder on every
 * later emission, whatever its value.
 */
package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class SkipFirstCollector(
    private val skipFlag: Ref.BooleanRef,
    private val holder: HomeScreenState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (skipFlag.element) {
            skipFlag.element = false
        } else {
            HomeScreenState.reload(holder)
        }
    }
}
