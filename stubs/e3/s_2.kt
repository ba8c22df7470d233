// Stand-in for e3.s_2, the minified SemanticsModifierKt: a is clearAndSetSemantics, b is semantics(mergeDescendants).
package e3

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics

/**
 * Forwards lowered calls to the real clearAndSetSemantics and semantics, casting the untyped
 * lambda.
 */
@Suppress("UNCHECKED_CAST")
object s_2 {
    @JvmStatic
    fun a(modifier: Modifier, properties: Function1<*, *>): Modifier =
        modifier.clearAndSetSemantics { (properties as Function1<Any?, Any?>).invoke(this) }

    @JvmStatic
    fun b(modifier: Modifier, mergeDescendants: Boolean, properties: Function1<*, *>): Modifier =
        modifier.semantics(mergeDescendants) { (properties as Function1<SemanticsPropertyReceiver, Any?>).invoke(this) }
}
