/*
 * Requests focus on check through DetailScreenUtils, but returns at once when query is null or
 * blank.
 */
package app.ui.detail

import androidx.compose.ui.focus.FocusRequester


class NonBlankWaiter(
    private val mode: Int,
    private val query: String?,
    private val check: FocusRequester
) {

    suspend fun await() {
        if (query == null || query.isBlank()) return

        DetailScreenUtils.requestFocus(0, check)
    }
}
