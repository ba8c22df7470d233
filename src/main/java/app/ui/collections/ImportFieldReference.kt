/*
 * Adapts CatalogViewModel.importField to a four-argument function, passing the four arguments
 * through in order. Each call casts the bound receiver to CatalogViewModel, so a receiver of
 * another type fails with ClassCastException.
 */
package app.ui.collections

import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Function reference to [CatalogViewModel.importField], leaving its last argument at null.
 */
class ImportFieldReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags),
    Function4<String, String, String?, String, Unit> {

    override fun invoke(p0: String, p1: String, p2: String?, p3: String) {
        (receiver as CatalogViewModel).importField(p0, p1, p2, p3, null)
    }
}
