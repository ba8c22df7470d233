package coroutines

/** The view model's scope under the name PlayerViewModel's constructor gives it. */
typealias PlayerCoroutineScope = kotlinx.coroutines.CoroutineScope
