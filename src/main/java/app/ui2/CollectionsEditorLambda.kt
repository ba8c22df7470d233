package app.ui2

import app.catalog.CatalogOrderItem
import app.home.InProgressItem
import app.home.Focusable
import app.home.NextUpEntry
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.collections.AvailableCatalog
import app.util2.AppHelpers2
import app.util2.addIcon
import app.sync4.SyncLoading
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import util2.HashCombiner

// Holds several small lambdas of the collections editor; `kind` picks the one that runs.
// The composable ones get the composer and its changed flags as arguments.
class CollectionsEditorLambda(val kind: Int) : Function2<Any, Any, Any?> {

    /**
     * The first argument is never read; only `kind` is kept.
     */
    constructor(unused: Int, kind: Int) : this(kind)

    /**
     * Each cast below throws ClassCastException when a caller passes the wrong argument types for
     * the chosen `kind`, even in branches that then ignore the values.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        when (kind) {
            // Ignores both values and returns Unit, but the casts still run, so the argument types
            // are enforced.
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
            2 -> {
                p1 as Int
                val item = p2 as Focusable
                val n1 = app.home.shuffleKey(item)
                // A non-null shuffleKey always wins. Otherwise the key falls back to the item's
                // ids. The "cw_" and "nextup_" prefixes keep the two kinds from colliding when
                // their ids match. A null season or episode becomes -1; for example, contentId
                // "tt1", videoId "v", no season, episode 4 gives "cw_tt1_v_-1_4".
                return n1 ?: when (item) {
                    is InProgressItem -> "cw_${item.progress.contentId}_${item.progress.videoId}_${item.progress.season ?: -1}_${item.progress.episode ?: -1}"
                    is NextUpEntry -> "nextup_${item.info.contentId}_${item.info.videoId}_${item.info.season}_${item.info.episode}"
                }
            }
            // Builds the same key as kind 2, so both must change together or the two paths will
            // produce different keys for the same item.
            3 -> {
                p1 as Int
                val n: Focusable = p2 as Focusable
                val ret = app.home.shuffleKey(n)
                ret?.let { return it }
                // This `when` has no else branch. It compiles only while InProgressItem and
                // NextUpEntry are the only subtypes of Focusable.
                return when (n) {
                    is InProgressItem -> {
                        val progress = n.progress
                        buildString {
                            append("cw_")
                            append(progress.contentId)
                            append("_")
                            append(progress.videoId)
                            append("_")
                            // -1 stands in for a missing season so that the key always has four
                            // fields after the prefix.
                            append((progress.season ?: -1))
                            append("_")
                            append((progress.episode ?: -1))
                        }
                    }
                    is NextUpEntry -> {
                        val info = n.info
                        buildString {
                            append("nextup_")
                            append(info.contentId)
                            append("_")
                            append(info.videoId)
                            append("_")
                            // Season and episode are appended as they are, without a -1 fallback.
                            append(info.season)
                            append("_")
                            append(info.episode)
                        }
                    }
                }
            }
            4 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                Composables.render(g1.h_2.J(1), ui)
                return Unit
            }
            5 -> {
                // Both Long casts run only to check the argument types; the result is always Unit.
                p1 as Long
                p2 as Long
                return Unit
            }
            6 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                SyncLoading.render(g1.h_2.J(1), ui)
                return Unit
            }
            7 -> {
                // The Int index is ignored. Two addons that share a baseUrl get the same key.
                p1 as Int
                val str = p2 as Addon
                return str.baseUrl
            }
            8 -> {
                p1 as Int
                val order = p2 as CatalogOrderItem
                // The key comes only from the item, so the same item at another position keeps its
                // key.
                return order.key
            }
            9 -> {
                p1 as Int
                val me = p2 as MetaPreview
                // The index is ignored; the key depends only on id and name.
                val ht = me.id
                val name = me.name
                return HashCombiner.combine(ht, name)
            }
            10 -> {
                p1 as Int
                val c: AvailableCatalog = p2 as AvailableCatalog
                val ht = c.type
                val cid = c.catalogId
                // The index comes first, so the same catalog listed twice still gets distinct
                // keys; for example, 3, "a", "movie", "top" gives "3_a_movie_top".
                return "${p1}_${c.addonId}_${ht}_${cid}"
            }
            11 -> {
                p1 as Int
                val g = p2 as String
                // The string itself is the key, so equal strings share a key.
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
            14 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                // The composer must also be a g1.k0_2; any other type throws here.
                ui as g1.k0_2
                // `and` binds tighter than `!=`, so the second argument is `(d and 3) != 2`. It is
                // false only when the low two bits are 10: d = 2 gives false, while d = 0 or d = 3
                // gives true.
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // The trailing 131070 must stay as it is at every such call, because the
                    // positional arguments before it depend on it.
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_done, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            15 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                // Same body as kind 24; only the kind number separates them.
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
            16 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                // Same shape as kinds 17, 19 and 23, which differ only in the label string.
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.m0_2.b(addIcon(), null, null, 0L, ui, 48, 12)
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_add_tmdb_source, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            17 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.m0_2.b(addIcon(), null, null, 0L, ui, 48, 12)
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_add_trakt_source, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            18 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Same body as kind 22.
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_save, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            19 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.m0_2.b(addIcon(), null, null, 0L, ui, 48, 12)
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_add_catalog, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            20 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Kinds 20, 21 and 28 share this body.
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
                val ui = p1 as g1.n_2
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
                val ui = p1 as g1.n_2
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
            23 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    y5.m0_2.b(addIcon(), null, null, 0L, ui, 48, 12)
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_add_folder, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            24 -> {
                val ui = p1 as g1.n_2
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
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Kind 25 shows cd_delete as text, while kind 27 uses it as the icon
                    // description.
                    y5.h2_2.b(
                        a.a_2.T(R.string.cd_delete, ui), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
            26 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    val painter = z0.b_2.a()
                    val desc = a.a_2.T(R.string.cd_edit, ui)
                    // The cast throws if ColorsLocal provides a value that is not a ColorScheme.
                    val muted = (ui.j(ColorsLocal) as ColorScheme).muted
                    y5.m0_2.b(painter, desc, null, muted, ui, 0, 4)
                } else {
                    ui.X()
                }
                return Unit
            }
            27 -> {
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Uses the same muted tint and cd_ description pattern as kind 26, but with a
                    // different icon.
                    val painter = AppHelpers2.getDeleteIcon()
                    val desc = a.a_2.T(R.string.cd_delete, ui)
                    val muted = (ui.j(ColorsLocal) as ColorScheme).muted
                    y5.m0_2.b(painter, desc, null, muted, ui, 0, 4)
                } else {
                    ui.X()
                }
                return Unit
            }
            28 -> {
                val ui = p1 as g1.n_2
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
            else -> {
                // Every kind outside 0 to 28, negative ones included, ends up here, so a mistyped
                // kind draws this content instead of failing.
                val ui = p1 as g1.n_2
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // Unlike kinds 16, 17, 19 and 23, the icon comes from z0.d_2.c() rather than
                    // addIcon().
                    y5.m0_2.b(z0.d_2.c(), null, null, 0L, ui, 48, 12)
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_tmdb_search, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    ui.X()
                }
                return Unit
            }
        }
    }
}
