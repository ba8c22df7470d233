// Stand-in for a text field's input connection: the value, its change handler and IME actions, so tests can type.
package androidx.compose.foundation.text

import androidx.compose.ui.Modifier

class TextFieldElement(val value: String, val onValueChange: (String) -> Unit, val keyboardActions: KeyboardActions) : Modifier.Element
