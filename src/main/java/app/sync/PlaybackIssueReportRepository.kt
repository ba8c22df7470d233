package app.sync

/**
 * Sends the player's playback issue reports to the report service. The player's view model takes
 * it; its members come in with their left-out callers.
 */
class PlaybackIssueReportRepository
