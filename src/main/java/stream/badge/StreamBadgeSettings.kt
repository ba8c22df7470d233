/*
 * Bundles imported badge rules with display options; defaults show file-size badges and addon
 * logos but not badges in the player.
 */
package stream.badge

data class StreamBadgeSettings(
    val rules: StreamBadgeRules = StreamBadgeRules(),
    val showFileSizeBadges: Boolean = true,
    val showAddonLogo: Boolean = true,
    val badgePlacement: BadgePlacement = BadgePlacement.BOTTOM,
    val showInPlayer: Boolean = false,
    val playerBadgeSource: String = ""
)
