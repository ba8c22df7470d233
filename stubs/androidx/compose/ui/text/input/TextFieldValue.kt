// Stand-in for androidx.compose.ui.text.input.TextFieldValue: the text of a field (selection kept at its end).
package androidx.compose.ui.text.input

data class TextFieldValue(val text: String = "")
