package com.sysalin.tv.core.server

/**
 * What the TV's web config page lets a phone change: everything it offers, or only the installed
 * addons (the addon manager's section).
 */
enum class AddonWebConfigMode {
    FULL,
    ADDONS_ONLY,
}
