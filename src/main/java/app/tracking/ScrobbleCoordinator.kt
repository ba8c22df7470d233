/*
 * Sends one playback command and scrobble event to many providers at once and turns each
 * provider's exception into a failure record rather than letting it propagate. dispatch reads the
 * registry's sources and writes a diagnostic line before and after the run. dispatchAll sends to
 * every provider it is given, and dispatchStopAndRestart sends only to providers in
 * STOP_AND_RESTART mode. Both go through scrobbleAll and then log one warning per failure.
 */
package app.tracking

import android.util.Log
import app.library.PreferenceKeys
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class ScrobbleCoordinator(
    val providerRegistry: ScrobbleProviderRegistry,
) {
    suspend fun dispatch(
        command: PlayerCommand,
        event: TrackingScrobbleEvent,
    ): List<TrackingScrobbleFailure> {
        // Read once, so the logged provider list and the dispatched list are the same list.
        val sources = providerRegistry.scrobbleSources
        val action = command.action
        // Providers named A and B give "[A, B]", and no providers give "[]".
        val providerSummary = sources.joinToString(prefix = "[", postfix = "]") { it.providerId.name }
        val eventSummary = PreferenceKeys.describeScrobbleEvent(event)
        Log.d(
            DIAG_TAG,
            buildString {
                append("coordinator dispatch action=")
                append(action)
                append(" providers=")
                append(providerSummary)
                append(" ")
                append(eventSummary)
            },
        )
        // The failures come back in source order and hold only providers that threw.
        val failures = dispatchAll(
            providers = sources,
            command = command,
            event = event,
        )
        Log.d(
            DIAG_TAG,
            buildString {
                append("coordinator complete action=")
                append(action)
                append(" failures=")
                append(failures.joinToString(prefix = "[", postfix = "]") { it.providerId.name })
                append(" ")
                append(eventSummary)
            },
        )
        return failures
    }

    suspend fun dispatchStopAndRestart(
        providers: List<ScrobbleProvider>,
        command: PlayerCommand,
        event: TrackingScrobbleEvent,
    ): List<TrackingScrobbleFailure> {
        // An empty result calls no provider and returns an empty failure list.
        val stopAndRestartProviders = providers
            .filter { it.mode == ScrobbleMode.STOP_AND_RESTART }
        val failures = scrobbleAll(
            providers = stopAndRestartProviders,
            command = command,
            event = event,
        )
        // seek = true adds the word "seek" to each warning.
        logFailures(failures, command, seek = true)
        return failures
    }

    suspend fun dispatchAll(
        providers: List<ScrobbleProvider>,
        command: PlayerCommand,
        event: TrackingScrobbleEvent,
    ): List<TrackingScrobbleFailure> {
        val failures = scrobbleAll(
            providers = providers,
            command = command,
            event = event,
        )
        // dispatchAll passes seek = false, so its warnings say "scrobble" without "seek".
        logFailures(failures, command, seek = false)
        return failures
    }

    // Runs every provider concurrently; one provider failing does not cancel the others.
    private suspend fun scrobbleAll(
        providers: List<ScrobbleProvider>,
        command: PlayerCommand,
        event: TrackingScrobbleEvent,
    ): List<TrackingScrobbleFailure> = supervisorScope {
        // awaitAll keeps the order of providers; a success maps to null and is filtered out, so
        // only failures remain.
        providers.map { provider ->
            async {
                // Any throwable from scrobble becomes a TrackingScrobbleFailure that carries the
                // provider's id.
                runCatching {
                    provider.scrobble(command = command, event = event)
                }.fold(
                    onSuccess = { null },
                    onFailure = { failure ->
                        TrackingScrobbleFailure(
                            providerId = provider.providerId,
                            cause = failure,
                        )
                    },
                )
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * Writes one warning under TAG, not DIAG_TAG, with the throwable attached; an empty list logs
     * nothing.
     */
    private fun logFailures(
        failures: List<TrackingScrobbleFailure>,
        command: PlayerCommand,
        seek: Boolean,
    ) {
        failures.forEach { failure ->
            Log.w(
                TAG,
                buildString {
                    append(failure.providerId.displayName)
                    append(" ")
                    append(if (seek) "seek " else "")
                    append("scrobble ")
                    append(command.action)
                    append(" failed")
                },
                failure.cause,
            )
        }
    }

    companion object {
        private const val TAG = "TrackingScrobble"
        private const val DIAG_TAG = "IxrivoScrobbleDiag"
    }

}
