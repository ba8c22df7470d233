/*
 * Holds what the ratings page shows. The defaults are ratings off, hero display off, every source
 * switch on and PrivaViaSettings.DEFAULT_RATING_ORDER. PrivaViaViewModel builds a new state with
 * of for each settings value read from its data store, and its rating moves read providerOrder
 * from the current state.
 */
package app.settings

import com.sysalin.tv.domain.model.PrivaViaSettings

/**
 * The ratings settings page's state: the profile's PrivaViaSettings as the page shows them, the
 * rating sources in [providerOrder].
 */
data class PrivaViaUiState(
    @JvmField val enabled: Boolean = false,
    @JvmField val apiKey: String = "",
    @JvmField val showOnHero: Boolean = false,
    @JvmField val showTrakt: Boolean = true,
    @JvmField val showImdb: Boolean = true,
    @JvmField val showTmdb: Boolean = true,
    @JvmField val showLetterboxd: Boolean = true,
    @JvmField val showTomatoes: Boolean = true,
    @JvmField val showAudience: Boolean = true,
    @JvmField val showMetacritic: Boolean = true,
    @JvmField val showMal: Boolean = true,
    @JvmField val providerOrder: List<String> = PrivaViaSettings.DEFAULT_RATING_ORDER,
) {
    companion object {
        /**
         * Arguments are passed by position, so their order must match the constructor's parameter
         * order; two Boolean switches swapped here would still compile. ratingOrder becomes
         * providerOrder.
         */
        fun of(settings: PrivaViaSettings) = PrivaViaUiState(
            settings.enabled, settings.apiKey, settings.showOnHero, settings.showTrakt, settings.showImdb, settings.showTmdb,
            settings.showLetterboxd, settings.showTomatoes, settings.showAudience, settings.showMetacritic,
            settings.showMal, settings.ratingOrder,
        )
    }
}
