package app.tracking

import kotlinx.coroutines.flow.StateFlow

/**
 * A tracking service as the registries see it: what it is and can do, whether it is signed in, and
 * the scrobble side it hands out, if any. (ProviderSource.java is the decompiled form of this
 * interface.)
 */
interface TrackingProvider {
    val descriptor: TrackingProviderDescriptor
    val state: StateFlow<Boolean>
    val scrobbleProvider: ScrobbleProvider?
}
