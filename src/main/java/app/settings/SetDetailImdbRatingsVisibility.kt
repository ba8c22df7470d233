/*
 * Carries a chosen DetailImdbRatingsVisibility as an AccountItem, compared by value.
 */
package app.settings

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility

data class SetDetailImdbRatingsVisibility(
    val visibility: DetailImdbRatingsVisibility,
) : AccountItem()
