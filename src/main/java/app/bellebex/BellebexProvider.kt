/*
 * Describes one provider: identifiers, UI visibility, an auth method defaulting to ApiKey, and
 * capabilities.
 */
package app.bellebex

data class BellebexProvider(
    val id: String,
    val displayName: String,
    val shortName: String,
    val visibleInUi: Boolean = true,
    val authMethod: AuthMethod = AuthMethod.ApiKey,
    val capabilities: Set<BellebexCapability>
)
