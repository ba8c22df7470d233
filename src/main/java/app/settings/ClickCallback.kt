package app.settings

/**
 * A row's click that hands its provider to [onSelect]: kind 15 PrivaVia, 16 Bellebex, 17 TMDB,
 * 18 Anime-Skip (the kinds IntegrationSettingsItems' rows pass).
 */
class ClickCallback(
    private val kind: Int,
    private val onSelect: (FilterMode) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(
            when (kind) {
                15 -> FilterMode.PrivaVia
                16 -> FilterMode.Bellebex
                17 -> FilterMode.Tmdb
                else -> FilterMode.AnimeSkip
            }
        )
    }
}
