// Stand-in for androidx.compose.ui.platform.testTag: a tag tests can find a node by.
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsElement

fun Modifier.testTag(tag: String): Modifier = then(SemanticsElement(mapOf("testTag" to tag), false))
