// Stand-in for the platform view that hosts a composition (AndroidComposeView's role for input and reading): keeps the
// UI tree of the last pass, lists its texts, presses clickable nodes, moves the focus and dispatches key events through
// the key and focus handlers that the modifiers carry. Tests and the start read a screen through this object.
package androidx.compose.ui.platform

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.foundation.ClickableElement
import androidx.compose.foundation.text.TextFieldElement
import androidx.compose.ui.focus.FocusChangedElement
import androidx.compose.ui.focus.FocusRequesterElement
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusableElement
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyInputElement

object ComposeScreen {
    /** The tree of the last pass. */
    var root: UiNode = UiNode("root", null, "root")
        private set

    /** The id of the focused node, kept across passes. */
    var focusedId: String? = null
        private set

    private val reported = HashMap<String, FocusStateImpl>()

    /** Every text the last pass showed, in order. */
    fun texts(): List<String> = root.texts()

    /** Every node of the last pass. */
    fun nodes(): List<UiNode> = root.flatten()

    val focused: UiNode? get() = focusedId?.let { id -> nodes().firstOrNull { it.id == id } }

    internal fun passDone(newRoot: UiNode) {
        root = newRoot
        for (node in newRoot.flatten()) {
            for (e in node.modifiers) if (e is FocusRequesterElement) e.focusRequester.node = node
        }
        reportFocus()
        val positioned = newRoot.flatten().flatMap { it.modifiers }.filterIsInstance<androidx.compose.ui.layout.PositionedElement>()
        for (e in positioned) {
            e.onPositioned?.invoke(androidx.compose.ui.layout.LayoutCoordinates())
            e.onSizeChanged?.invoke(androidx.compose.ui.unit.IntSize.Zero)
        }
    }

    private fun clickableOf(node: UiNode): ClickableElement? =
        node.modifiers.filterIsInstance<ClickableElement>().firstOrNull { it.enabled }

    private fun canFocus(node: UiNode): Boolean {
        val flags = node.modifiers.filterIsInstance<FocusableElement>()
        if (flags.any { !it.enabled }) return false
        return flags.isNotEmpty() || clickableOf(node) != null
    }

    /** The innermost clickable node whose texts hold [text] (exactly, else as a part), else whose icon it describes. */
    fun findClickable(text: String): UiNode? {
        androidx.compose.runtime.ComposerImpl.runQueuedPass()
        val clickables = nodes().filter { clickableOf(it) != null }.reversed()
        return clickables.firstOrNull { n -> n.texts().any { it == text } }
            ?: clickables.firstOrNull { n -> n.texts().any { it.contains(text) } }
            ?: clickables.firstOrNull { n -> n.flatten().any { it.description == text } }
    }

    /** Presses the control that shows [text]; false when none does. */
    fun click(text: String): Boolean {
        val node = findClickable(text) ?: return false
        clickableOf(node)!!.onClick()
        return true
    }

    /** Long-presses the control that shows [text]; false when none has a long-click handler. */
    fun longClick(text: String): Boolean {
        val node = findClickable(text) ?: return false
        val handler = clickableOf(node)!!.onLongClick ?: return false
        handler()
        return true
    }

    /** The text fields of the last pass, in order. */
    fun textFields(): List<TextFieldElement> = nodes().flatMap { it.modifiers }.filterIsInstance<TextFieldElement>()

    /** Types [text] into the [index]-th text field (replacing its value); false when there is none. */
    fun enterText(text: String, index: Int = 0): Boolean {
        val field = textFields().getOrNull(index) ?: return false
        field.onValueChange(text)
        return true
    }

    /** Runs the IME "done" (else "search", "go", "send") action of the [index]-th text field. */
    fun submitText(index: Int = 0): Boolean {
        val actions = textFields().getOrNull(index)?.keyboardActions ?: return false
        val action = actions.onDone ?: actions.onSearch ?: actions.onGo ?: actions.onSend ?: return false
        action(object : androidx.compose.foundation.text.KeyboardActionScope {})
        return true
    }

    /** Moves the focus to the focusable node that shows [text]. */
    fun focus(text: String): Boolean {
        val node = nodes().reversed().firstOrNull { canFocus(it) && it.texts().any { t -> t.contains(text) } } ?: return false
        moveFocus(node)
        return true
    }

    fun moveFocus(node: UiNode) {
        focusedId = node.id
        reportFocus()
    }

    /** A new host starts with nothing focused and no focus reported (ids of an earlier screen may repeat). */
    fun hostStarted() {
        focusedId = null
        reported.clear()
    }

    fun clearFocus() {
        focusedId = null
        reportFocus()
    }

    private fun reportFocus() {
        val focusedNode = focused
        val path = HashSet<String>()
        var p = focusedNode
        while (p != null) {
            path.add(p.id)
            p = p.parent
        }
        for (node in nodes()) {
            val listeners = node.modifiers.filterIsInstance<FocusChangedElement>()
            if (listeners.isEmpty()) continue
            val state = when {
                node.id == focusedNode?.id -> FocusStateImpl.Active
                node.id in path -> FocusStateImpl.ActiveParent
                else -> FocusStateImpl.Inactive
            }
            val before = reported.put(node.id, state) ?: FocusStateImpl.Inactive
            if (before != state) listeners.forEach { it.onFocusChanged(state) }
        }
    }

    /**
     * Sends a key press (down, then up) of [keyCode] to the focused node: preview handlers from the root down, then key
     * handlers from the node up. An unhandled centre or enter presses the focused control; an unhandled direction key
     * moves the focus to the next or previous focusable node.
     */
    fun pressKey(keyCode: Int): Boolean {
        val down = dispatch(NativeKeyEvent(NativeKeyEvent.ACTION_DOWN, keyCode))
        val up = dispatch(NativeKeyEvent(NativeKeyEvent.ACTION_UP, keyCode))
        if (down || up) return true
        return pressUnhandled(keyCode)
    }

    /** Runs the innermost enabled BackHandler; false when none is composed. */
    fun pressBack(): Boolean {
        val handler = nodes().flatMap { it.modifiers }.filterIsInstance<BackHandlerElement>().lastOrNull { it.enabled }
            ?: return false
        handler.onBack()
        return true
    }

    /** What a key that no handler consumed does: centre or enter presses, directions move the focus, back goes back. */
    fun pressUnhandled(keyCode: Int): Boolean {
        if (keyCode == NativeKeyEvent.KEYCODE_BACK) return pressBack()
        val node = focused
        when (keyCode) {
            NativeKeyEvent.KEYCODE_DPAD_CENTER, NativeKeyEvent.KEYCODE_ENTER -> {
                val click = node?.let { clickableOf(it) } ?: return false
                click.onClick()
                return true
            }
            NativeKeyEvent.KEYCODE_DPAD_DOWN, NativeKeyEvent.KEYCODE_DPAD_RIGHT,
            NativeKeyEvent.KEYCODE_DPAD_UP, NativeKeyEvent.KEYCODE_DPAD_LEFT -> {
                val focusables = nodes().filter { canFocus(it) }
                if (focusables.isEmpty()) return false
                val index = focusables.indexOfFirst { it.id == node?.id }
                val forward = keyCode == NativeKeyEvent.KEYCODE_DPAD_DOWN || keyCode == NativeKeyEvent.KEYCODE_DPAD_RIGHT
                val next = if (index < 0) 0 else if (forward) index + 1 else index - 1
                if (next !in focusables.indices) return false
                val exit = b2.a_2()
                node?.modifiers?.filterIsInstance<FocusableElement>()?.forEach { it.onExit?.invoke(exit) }
                if (exit.b) return true
                moveFocus(focusables[next])
                return true
            }
        }
        return false
    }

    /** Dispatches one platform key event; true when a handler consumed it. */
    fun dispatch(event: NativeKeyEvent): Boolean {
        val path = ArrayList<UiNode>()
        var p: UiNode? = focused ?: root
        while (p != null) {
            path.add(0, p)
            p = p.parent
        }
        val keyEvent = KeyEvent(event)
        for (node in path) {
            for (e in node.modifiers) if (e is KeyInputElement && e.onPreKeyEvent?.invoke(keyEvent) == true) return true
        }
        for (node in path.reversed()) {
            for (e in node.modifiers.reversed()) if (e is KeyInputElement && e.onKeyEvent?.invoke(keyEvent) == true) return true
        }
        return false
    }
}
