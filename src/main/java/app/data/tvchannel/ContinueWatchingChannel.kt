package app.data.tvchannel

import android.content.Context
import app.library.PreferenceKeys

class ContinueWatchingChannel(
    val appContext: Context,
) {
    /**
     * Preference key built from "continue_watching_channel_id".
     */
    val channelId = PreferenceKeys.createKey("continue_watching_channel_id")
}
