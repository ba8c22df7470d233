package formatting

import java.text.NumberFormat

/** A chip's value as shown: a whole number in the device locale's digits and grouping, other text as given. */
fun formatValueText(text: String): String =
    text.toLongOrNull()?.let { NumberFormat.getIntegerInstance().format(it) } ?: text
