// Stand-in for app.ui.effects.HandlePositionProvider, a minified androidx.compose.foundation selection lambda: where the
// start or end handle of a field's selection hangs (unspecified while the field has no layout).
package app.ui.effects

class HandlePositionProvider(private val manager: FieldSelectionManager, private val isStartHandle: Boolean) : OffsetProvider {
    override fun provide(): Long {
        val layout = manager.layout() ?: return UNSPECIFIED
        val selection = manager.currentValue().selection
        val offset = (if (isStartHandle) selection shr 32 else selection and 0xffffffffL).toInt()
        return layout.handlePosition(offset)
    }

    companion object {
        /** Offset.Unspecified packed: NaN in both halves. */
        const val UNSPECIFIED: Long = 0x7fc000007fc00000L
    }
}
