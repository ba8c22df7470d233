/*
 * Acts as a DisposableEffect body: each call ignores the scope and returns a DisposeAction built
 * from the same content, contentType and state, tagged with a variant.
 */
package app.ui.collections

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import grid2.CatalogSyncer

class DisposableEffectFactory(
    private val content: Function3<Any?, Any?, Any?, Any?>,
    private val contentType: CatalogSyncer,
    private val state: MutableState,
    // Selects which dispose behaviour the returned result runs.
    private val variant: Int
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Any variant other than 0, such as 2 or -1, becomes 1, so DisposeAction only ever
        // receives 0 or 1.
        return when (variant) {
            0 -> DisposeAction(content, contentType, state, 0)
            else -> DisposeAction(content, contentType, state, 1)
        }
    }
}
