package app.sync

/** Sends the player's playback issue reports to the report service. */
class PlaybackIssueReportRepository
