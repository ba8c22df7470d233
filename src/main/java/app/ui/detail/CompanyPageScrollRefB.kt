/*
 * Zero-argument function object that returns DetailHelper.allowCompanyPageScroll for its stored
 * tap-scroll and list state.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState

class CompanyPageScrollRefB(
    private val tapScroll: DetailTapScroll,
    private val listState: LazyListState
): () -> Any? {
    override fun invoke(): Any? {
        return DetailHelper.allowCompanyPageScroll(tapScroll, listState)
    }
}
