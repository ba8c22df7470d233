package app.sync

/**
 * Error details captured from playback, used to describe a playback issue.
 */
data class PlaybackIssueErrorInput(
    val displayMessage: String?,
    val errorCode: Int?,
    val errorCodeName: String?,
    val exceptionClass: String?,
    val causeClass: String?,
    val causeMessage: String?,
    val httpStatus: Int?,
)
