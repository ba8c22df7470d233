package app.settings

import android.content.Context
import android.widget.Toast
import app.subtitle.SubtitleSyncConfig
import app.sync5.ErrorKind
import app.sync5.ServerErrors

class ContextCallback(
    private val context: Context,
    private val value: Int
) : (Any?) -> Any? {
    // [value] selects the callback: 0 stores the subtitle sync tolerance,
    // 1 shows a failure toast, anything else localizes a genre name.
    override fun invoke(obj: Any?): Any? {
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
            1 -> {
                val failure = obj as ErrorKind
                Toast.makeText(context, context.getString(ServerErrors.failureMessageRes(failure)), Toast.LENGTH_SHORT).show()
                return Unit
            }
            else -> return UiUtils.localizeGenre(context, obj as String)
        }
    }
}
