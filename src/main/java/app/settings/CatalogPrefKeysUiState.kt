package app.settings

/** The catalog row label flags of the stream badge store (StreamBadgeSettingsDataStore), as the home rows read them. */
data class CatalogPrefKeysUiState(
    val catalogAddonNameEnabled: Boolean = false,
    val catalogTypeSuffixEnabled: Boolean = true,
)
