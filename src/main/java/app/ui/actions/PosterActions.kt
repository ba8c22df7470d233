package app.ui.actions

import com.sysalin.tv.domain.model.MetaPreview

/** What a poster's long press runs: show the options of [item], opened from the addon at [addonBaseUrl]. */
interface PosterActions {
    fun showOptions(item: MetaPreview, addonBaseUrl: String?)
}
