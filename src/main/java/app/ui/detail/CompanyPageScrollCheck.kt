package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState

/**
 * `() -> Boolean` reference to [DetailHelper.allowCompanyPageScroll],
 * bound to the tap-scroll state and the list state.
 */
class CompanyPageScrollCheck(
    private val tapScroll: DetailTapScroll,
    private val listState: LazyListState,
) : Function0<Boolean> {
    /**
     * Checked on every call, so the answer follows the current list state, not the state at
     * construction.
     */
    override fun invoke(): Boolean =
        DetailHelper.allowCompanyPageScroll(tapScroll, listState)
}
