package app.ixrivo

import kotlinx.coroutines.delay

/** Suspends for the given number of milliseconds. */
val DelayLambda: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) }
