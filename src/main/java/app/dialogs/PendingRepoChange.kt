package app.dialogs

/**
 * A repository list sent from the phone setup page, waiting for the user to confirm it.
 */
data class PendingRepoChange(
    val changeId: String,
    val proposedUrls: List<String>,
    val addedUrls: List<String>,
    val removedUrls: List<String>,
    val isConfirming: Boolean = false,
)
