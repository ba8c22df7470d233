package app.settings

import android.content.Context
import android.widget.Toast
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
            1 -> {
                val failure = obj as ErrorKind
                Toast.makeText(context, context.getString(ServerErrors.failureMessageRes(failure)), Toast.LENGTH_SHORT).show()
                return Unit
            }
            // Modes 0 and the last (the subtitle sync tolerance and the genre name) stand in left-out
            // ContextCallbackPending.kt: SubtitleSyncConfig and UiUtils.localizeGenre are in no file.
            else -> TODO("app.settings.ContextCallback mode $value: see ContextCallbackPending.kt")
        }
    }
}
