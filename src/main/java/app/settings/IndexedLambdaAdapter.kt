/*
 * Turns a one-argument callback into one of several behaviours, chosen by the fixed integer kind.
 * Most kinds read the argument as an index into the list in source and pass that index, usually
 * with the element at it, to a callback held in target. A few kinds instead store the index in a
 * map, react to a Boolean or a focus change, or start a coroutine. Because target and source are
 * untyped, each kind depends on its creator supplying matching types; a mismatch throws
 * ClassCastException only when invoked.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.lifecycle.viewModelScope
import app.catalog.AddonViewModel
import app.library.DispatchFunction1
import app.player.AddonRefreshLambda
import app.player.StreamListAccessor
import app.ui.collections.CollectionMode
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.launch

/**
 * Shared callback whose behaviour is selected by [kind]: most kinds look up the item at the
 * given index in [source] and hand it to the callback held in [target].
 */
class IndexedLambdaAdapter(
    val target: Any?,
    val source: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The result is whatever the forwarded callback returns, except for kinds 6, 8, 16 and 24,
     * which always yield Unit. In every list branch an index outside the list throws
     * IndexOutOfBoundsException before target is called.
     */
    override fun invoke(indexValue: Any?): Any? {
        return when (kind) {
            3 -> {
                // Any Number is accepted and toInt truncates, so 2.7 selects element 2; a Long
                // outside Int range wraps before the lookup.
                val position = (indexValue as Number).toInt()
                (target as DispatchLambda2).invoke(position, (source as List<Any?>)[position])
            }
            4 -> {
                val index = (indexValue as Number).toInt()
                (target as StreamListAccessor).invoke(index, (source as List<Any?>)[index])
            }
            5 -> {
                val index = (indexValue as Number).toInt()
                (target as DispatchLambda2).invoke(index, (source as List<Any?>)[index])
            }
            // The index is stored under the string held in source, so a second call with the same
            // source replaces the earlier index rather than adding one.
            6 -> {
                val index = (indexValue as Number).toInt()
                (target as MutableMap<String, Int>).put(source as String, index)
                Unit
            }
            7 -> {
                val index = (indexValue as Number).toInt()
                (target as DispatchLambda2).invoke(index, (source as List<Any?>)[index])
            }
            // Nothing runs when the flag is false, and a null target is skipped even when it is
            // true.
            8 -> {
                if (indexValue as Boolean) {
                    (target as Function1<AvatarCatalogItem, Any?>?)?.invoke(source as AvatarCatalogItem)
                }
                Unit
            }
            9 -> {
                val index = (indexValue as Number).toInt()
                (target as DispatchLambda2).invoke(index, (source as List<Any?>)[index])
            }
            11 -> {
                val index = (indexValue as Number).toInt()
                (target as app.dispatch.SwitchLambda).invoke(index, (source as List<Any?>)[index])
            }
            12 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            13 -> {
                val visibleIndex = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(visibleIndex, (source as List<Any?>)[visibleIndex])
            }
            // Unlike the other list branches, only the element is forwarded here; the index is
            // dropped.
            14 -> {
                val index = (indexValue as Number).toInt()
                (target as DispatchFunction1).invoke((source as List<Any?>)[index])
            }
            17 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            18 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            19 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            20 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            21 -> {
                val index = (indexValue as Number).toInt()
                (target as StreamListAccessor).invoke(index, (source as List<Any?>)[index])
            }
            22 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            23 -> {
                val targetIndex = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(targetIndex, (source as List<Any?>)[targetIndex])
            }
            // Here source is the state and target the value. The mode is set only when focus is
            // gained; losing focus leaves the current mode unchanged.
            24 -> {
                if ((indexValue as FocusState).isFocused) {
                    (source as MutableState<CollectionMode>).value = target as CollectionMode
                }
                Unit
            }
            25 -> {
                val itemIndex = (indexValue as Number).toInt()
                (target as app.ui2.CollectionsEditorLambda).invoke(itemIndex, (source as List<Any?>)[itemIndex])
            }
            26 -> {
                val dragIndex = (indexValue as Number).toInt()
                (target as app.ui.collections.CollectionsEditorLambda).invoke(dragIndex, (source as List<Any?>)[dragIndex])
            }
            27 -> {
                val dropIndex = (indexValue as Number).toInt()
                (target as app.ui.collections.CollectionsEditorLambda).invoke(dropIndex, (source as List<Any?>)[dropIndex])
            }
            28 -> {
                val index = (indexValue as Number).toInt()
                (target as app.ui.collections.CollectionsEditorLambda).invoke(index, (source as List<Any?>)[index])
            }
            // The flag from the argument and the addon's baseUrl are captured when the callback
            // fires. The refresh is launched in the view model's scope, so invoke returns before
            // it finishes and the work is cancelled when that scope ends.
            16 -> {
                val enabled = indexValue as Boolean
                val viewModel = target as AddonViewModel
                val baseUrl = (source as Addon).baseUrl
                viewModel.viewModelScope.launch(block = AddonRefreshLambda(viewModel, baseUrl, enabled, null, 9))
                Unit
            }
            // Kinds 0-2, 10 and 15 stand in left-out IndexedLambdaAdapterPending.kt:
            // they need classes that are not in the build.
            0, 1, 2, 10, 15 -> TODO("IndexedLambdaAdapter kind $kind: see IndexedLambdaAdapterPending.kt")
            else -> {
                // Every kind without its own branch, negative values included, lands here and uses
                // the same index-and-element forwarding.
                val id = (indexValue as Number).toInt()
                (target as app.ui.collections.CollectionsEditorLambda).invoke(id, (source as List<Any?>)[id])
            }
        }
    }
}
