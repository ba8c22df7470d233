package app.ui.profile

/** The two entries of setting a PIN: the new PIN, then the same PIN again to confirm it. */
enum class PinStep {
    Create,
    Confirm,
}
