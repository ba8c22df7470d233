// Stand-in for androidx.compose.foundation.text.BasicTextField: a text-field node showing its value; its
// TextInputElement takes the typed text, as a keyboard would.
package androidx.compose.foundation.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode
import androidx.compose.ui.text.TextStyle

@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    singleLine: Boolean = false,
) {
    val m = if (enabled && !readOnly) modifier.then(TextInputElement(onValueChange)) else modifier
    emitNode("textField", m) { androidx.compose.ui.platform.emitText(value, null) }
}
