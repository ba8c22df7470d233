// Stand-in for app.ui.effects.FieldSelectionManager, the minified androidx.compose.foundation TextFieldSelectionManager:
// a text field's value (text and packed selection: start high, end low) and, once laid out, its layout.
package app.ui.effects

import h3.ResultHolder

class FieldSelectionManager {
    var value: FieldValue = FieldValue("", 0L)
    var state: FieldState? = null

    fun currentValue(): FieldValue = value

    /** The field's layout, when it has one. */
    fun layout(): ResultHolder? = state?.layoutResult()?.value

    /** Moves the start or the end of the selection to [offset]. */
    fun moveHandle(isStartHandle: Boolean, offset: Int) {
        val selection = value.selection
        val start = if (isStartHandle) offset else (selection shr 32).toInt()
        val end = if (isStartHandle) (selection and 0xffffffffL).toInt() else offset
        value = FieldValue(value.text, (start.toLong() shl 32) or end.toLong())
    }

    class FieldValue(val text: String, val selection: Long)

    class FieldState(var layout: LayoutProxy? = null) {
        fun layoutResult(): LayoutProxy? = layout
    }

    class LayoutProxy(val value: ResultHolder?)
}
