package com.sysalin.tv.domain.model

/** Where the Discover screen is reached from: nowhere, inside Search, or as its own sidebar entry. */
enum class DiscoverLocation {
    OFF,
    IN_SEARCH,
    IN_SIDEBAR;

    companion object {
        /** The old on/off setting put Discover inside Search when it was on. */
        fun fromLegacySearchDiscoverEnabled(enabled: Boolean): DiscoverLocation = if (enabled) IN_SEARCH else OFF
    }
}
