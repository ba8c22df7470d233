package app.dialogs

import b2.a0

/**
 * Requests focus unless skip is set.
 */
private class ConditionalAction(
    private val owner: a0,
    private val skip: Boolean,
) {
    fun execute() {
        // skip is fixed at construction, so every call behaves the same.
        if (!skip) {
            owner.a()
        }
    }
}
