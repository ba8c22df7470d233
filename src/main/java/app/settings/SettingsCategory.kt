package app.settings

/**
 * The sections of the settings workspace, in sidebar order; a section's item (SettingsSectionSpec)
 * names one. Readers compare them by identity and name, and key focus requesters and animated
 * content by them; APPEARANCE is the fallback when no section is listed, and INTEGRATION opens the
 * integrations hub.
 */
enum class SettingsCategory {
    APPEARANCE,
    LAYOUT,
    METADATA,
    PLAYBACK,
    TORRENT,
    INTEGRATION,
    TRACKING,
    PROFILES,
    AMBIENT,
    ADVANCED,
    NETWORK,
    DIAGNOSTICS,
    DEBUG,
    MEMBERSHIP,
    SUPPORTERS,
    ABOUT,
}
