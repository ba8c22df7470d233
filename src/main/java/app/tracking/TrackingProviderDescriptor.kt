/*
 * Identifies a provider by id and display name and lists its capabilities.
 */
package app.tracking

data class TrackingProviderDescriptor(
    val id: SyncProvider,
    val displayName: String,
    val capabilities: Set<ProviderCapability>
)
