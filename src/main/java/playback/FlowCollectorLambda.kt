/*
 * Collects one TrailerPlayerPool flow, chosen by variant, into a PlayerStateCollector tagged with
 * that same variant: 0 collects trailer player states, 1 collects player state events, and any
 * other value collects player settings.
 */
package playback

import kotlinx.coroutines.CoroutineScope

class FlowCollectorLambda(
    private val variant: Int,
    private val host: TrailerPlayerPool,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            // runCatching absorbs any exception from collection, so invoke always returns
            // normally.
            0 -> runCatching {
                host.trailerSettings.playerStates.collect(PlayerStateCollector(host, 0))
            }
            1 -> runCatching {
                host.playerSettings.stateEvents.collect(PlayerStateCollector(host, 1))
            }
            else -> runCatching {
                host.playerSettings.settings.collect(PlayerStateCollector(host, 2))
            }
        }
    }
}
