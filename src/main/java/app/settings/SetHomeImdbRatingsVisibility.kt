package app.settings

import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility

/** Shows or hides IMDb ratings on the home screen. */
data class SetHomeImdbRatingsVisibility(val visibility: HomeImdbRatingsVisibility) : AccountItem()
