// Stand-in for the text input session of a text field: the modifier element through which typed text reaches it.
package androidx.compose.foundation.text

import androidx.compose.ui.Modifier

class TextInputElement(val onValueChange: (String) -> Unit) : Modifier.Element
