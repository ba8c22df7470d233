package app.coroutines

import kotlinx.coroutines.CoroutineScope

/** The scope a screen's controller runs its collectors in (its view model's scope). */
typealias AppScope = CoroutineScope
