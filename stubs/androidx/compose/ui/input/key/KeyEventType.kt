// Stand-in for androidx.compose.ui.input.key.KeyEventType: down, up or unknown.
package androidx.compose.ui.input.key

@JvmInline
value class KeyEventType(val type: Int) {
    companion object {
        val Unknown = KeyEventType(0)
        val KeyUp = KeyEventType(1)
        val KeyDown = KeyEventType(2)
    }
}
