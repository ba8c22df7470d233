package app.ui.detail

import b2.a0

class NonBlankWaiter(
    private val mode: Int,
    private val query: String?,
    private val check: a0
) {

    suspend fun await() {
        // A null, empty or whitespace-only query skips the focus request.
        if (query == null || query.isBlank()) return

        DetailScreenUtils.requestFocus(0, check)
    }
}
