package app.player

import android.content.Context
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/** Chooses the audio, video and subtitle tracks the player plays: the track selector the player is built with (PlayerBuildTask). */
class PlayerTrackSelector(context: Context) : DefaultTrackSelector(context)
