package app.dispatch

/**
 * Watch-party screen composables; the activity component's key map touches this holder when it is
 * built.
 */
object Ranges {
    @JvmField
    val stableFlags = 0
}
