/*
 * Collects each distinct layout preference change with a SkipFirstCollector, sharing a boolean
 * flag that starts as true.
 */
package app.home

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun HomeViewModel.observeContinueWatching() {
    val skipFirstRef = Ref.BooleanRef()
    skipFirstRef.element = true
    layoutPreferenceDataStore.changes.distinctUntilChanged().collect(SkipFirstCollector(skipFirstRef, this))
}
