// Stand-in for androidx.compose.ui.semantics.AppendedSemanticsElement: the semantics properties a node carries.
package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier

class SemanticsElement(val properties: Map<String, Any?>, val mergeDescendants: Boolean) : Modifier.Element
