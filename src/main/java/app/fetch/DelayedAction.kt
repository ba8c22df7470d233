/*
 * Wraps kotlinx delay as a suspending function value taking milliseconds.
 */
package app.fetch

import kotlinx.coroutines.delay

val DelayedAction: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) }
