package app.sync4

/** Counts shown for a full account: its profiles, installed addons, recent playback items and library items. */
data class FullAccountInfo(
    val profileCount: Int,
    val addonCount: Int,
    val playbackItemCount: Int,
    val libraryItemCount: Int,
)
