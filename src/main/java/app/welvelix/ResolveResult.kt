package app.welvelix

/** What resolving a cloud-library file gives: a [StreamSuccess], or why there is no link. */
sealed interface ResolveResult {
    /** The file is not playable, so nothing was asked. */
    object Skip : ResolveResult

    /** The item's account is no longer stored. */
    object AccountMissing : ResolveResult

    data class ErrorResult(val message: String? = null) : ResolveResult
}
