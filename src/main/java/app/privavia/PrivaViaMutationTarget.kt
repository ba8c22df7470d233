package app.privavia

/** What a history change or scrobble receipt applies to; no file shows its shape. */
sealed interface PrivaViaMutationTarget
