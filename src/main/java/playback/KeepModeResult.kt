package playback

import android.view.Display

/** The display switch kept the mode it found ([mode]): none fitted better, or it already fitted. */
data class KeepModeResult(val mode: Display.Mode)
