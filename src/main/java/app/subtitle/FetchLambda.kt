package app.subtitle

import kotlinx.coroutines.CoroutineScope

// Coroutine block that fetches the handle's source.
internal fun fetchBlock(handle: ActiveChildHandle): suspend CoroutineScope.() -> Any? =
    { DynamicListEntry.fetch(handle.source) }
