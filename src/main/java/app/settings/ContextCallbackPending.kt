// Only a frame for modes 0 and the last of app.settings.ContextCallback (ContextCallback.kt) moved aside unchanged:
// app.subtitle.SubtitleSyncConfig and UiUtils.localizeGenre are in no file; the function and when lines are only a frame.
package app.settings

import app.subtitle.SubtitleSyncConfig

internal fun ContextCallback.invokePending(obj: Any?): Any? {
        when (value) {
            0 -> {
                // Throws ClassCastException when mode 0 receives anything but an Int.
                val toleranceMs = obj as Int
                SubtitleSyncConfig.ensureLoaded(context)
                // Values outside the offered options are ignored silently.
                if (SubtitleSyncConfig.toleranceOptionsMs.contains(toleranceMs)) {
                    val toleranceFlow = SubtitleSyncConfig.toleranceMs
                    // An unchanged value skips both the flow update and the preference write.
                    if (toleranceFlow.value.toInt() != toleranceMs) {
                        toleranceFlow.value = toleranceMs
                        // The flow updates first; apply() persists asynchronously, and mode 0 is
                        // MODE_PRIVATE.
                        context.applicationContext.getSharedPreferences("sysalin_tv_autosync", 0).edit()
                            .putInt("automatic_subtitle_sync_tolerance_ms", toleranceMs).apply()
                    }
                }
                return Unit
            }
            else -> return UiUtils.localizeGenre(context, obj as String)
        }
}
