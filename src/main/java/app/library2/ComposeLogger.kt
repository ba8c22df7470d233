package app.library2

/**
 * Library screen composables; the activity component's key map touches this holder when it is built.
 */
object ComposeLogger {
    @JvmField
    val stableFlags = 0
}
