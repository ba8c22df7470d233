/*
 * Dispatches on a fixed integer to one of several two-argument bodies. Some build a key from a
 * list position and an item. Some emit one text label from a string resource through a composer.
 * Some only cast their arguments. Each call casts both arguments to the types its branch expects,
 * so a caller must pair each kind with matching argument types or a ClassCastException is thrown.
 * The kind is set once at construction and no other state is kept.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.catalog.CatalogOrderItem
import app.ui.collections.AvailableCatalog
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import util2.HashCombiner

// Holds several small lambdas of the collections editor; `kind` picks the one that runs.
// The composable ones get the composer and its changed flags as arguments.
class CollectionsEditorLambda(val kind: Int) : Function2<Any?, Any?, Any?> {

    constructor(unused: Int, kind: Int) : this(kind)

    /**
     * Returns Unit for the kinds that draw or only cast, and a key value for kinds 7 to 13; kinds
     * without a listed branch reach the final branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kinds 0, 1 and 5 only check their argument types through the casts and return Unit,
            // so a matching pair yields nothing.
            0 -> {
                val preview = p1 as MetaPreview
                val text = p2 as String
                return Unit
            }
            1 -> {
                val row = p1 as Collection
                val col = p2 as CollectionFolder
                return Unit
            }
            5 -> {
                p1 as Long
                p2 as Long
                return Unit
            }
            // Kinds 7 to 13 take an Int first and an item second; apart from kind 10, the Int is
            // only type-checked and the key comes from the item alone.
            7 -> {
                p1 as Int
                val str = p2 as Addon
                return str.baseUrl
            }
            8 -> {
                p1 as Int
                val order = p2 as CatalogOrderItem
                return order.key
            }
            9 -> {
                p1 as Int
                val me = p2 as MetaPreview
                val ht = me.id
                val name = me.name
                // Unlike kinds 12 and 13, which return the id alone, this key also takes in the
                // name, passing id first and name second.
                return HashCombiner.combine(ht, name)
            }
            10 -> {
                p1 as Int
                val c: AvailableCatalog = p2 as AvailableCatalog
                val ht = c.type
                val cid = c.catalogId
                // The position is part of the key, so the same catalog at two positions yields two
                // keys: position 3, addonId a, type movie and catalogId top give 3_a_movie_top.
                return "${p1}_${c.addonId}_${ht}_${cid}"
            }
            11 -> {
                p1 as Int
                val g = p2 as String
                // The string is its own key, so equal strings yield equal keys.
                return g
            }
            12 -> {
                p1 as Int
                val f = p2 as CollectionFolder
                return f.id
            }
            13 -> {
                p1 as Int
                val c = p2 as Collection
                return c.id
            }
            // Kinds 14, 15, 18, 20, 21, 22, 24, 25 and 28 share this body and differ only in the
            // string resource: 20, 21 and 28 use the same back label, 18 and 22 the same save
            // label, and 15 and 24 the same cancel label.
            14 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                // Because infix and binds tighter than !=, the second argument is (d and 3) != 2:
                // for d = 2 it is false and d and 1 is 0; for d = 3 it is true and 1; for d = 0 it
                // is true and 0.
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Runs only when U returns true; the label is read with T through the same
                    // composer before the call, and ui is passed again near the end of the
                    // argument list.
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_done, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    // When U returns false, X is called instead and no label is emitted on this
                    // pass.
                    ui.X()
                }
                // Unit is returned on both paths, so callers get no value from the drawing kinds.
                return Unit
            }
            15 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_cancel, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            18 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_save, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            20 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_back, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            21 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_back, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            22 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_save, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            24 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_cancel, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            25 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                // Same flow as kind 14, but with the cd_delete resource, the only kind here that
                // uses it.
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.cd_delete, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            // Same flow as kinds 20 and 21 with the back label; this is the last listed kind
            // before the final branch.
            28 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_back, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            // Kinds 2-4, 6, 16, 17, 19, 23, 26, 27 and the last branch stand in left-out
            // CollectionsEditorLambdaPending.kt: they need names that are not in the build.
            else -> TODO("CollectionsEditorLambda kind $kind: see CollectionsEditorLambdaPending.kt")
        }
    }
}
