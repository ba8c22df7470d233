// Only a frame for kinds of app.ui2.CollectionsEditorLambda (CollectionsEditorLambda.kt) moved aside unchanged: they
// need names that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.ui2

import androidx.compose.runtime.Composer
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

/**
 * Dispatches on kind: kinds 2 and 3 turn the Focusable in p2 into a string key, and every other
 * kind treats p1 as a Composer and p2 as an Int of changed flags, emits some UI and returns Unit.
 * Both key kinds give app.home.shuffleKey's answer when it is non-null; otherwise they build the
 * same key from the item's type: "cw_" with an InProgressItem's contentId, videoId, season and
 * episode, or "nextup_" with a NextUpEntry's. The drawing kinds share one gate: ui.U decides
 * between the content and ui.X().
 */
internal fun CollectionsEditorLambda.invokePending(p1: Any, p2: Any): Any? {
        when (kind) {
            2 -> {
                // p1 is never read, but the cast still makes a non-Int first argument throw a
                // ClassCastException.
                p1 as Int
                val item = p2 as Focusable
                // A non-null shuffle key takes precedence over the built key.
                val n1 = app.home.shuffleKey(item)
                // This when has no else, so it compiles only if InProgressItem and NextUpEntry
                // cover every Focusable. A missing season or episode on an InProgressItem becomes
                // -1: contentId "tt1", videoId "v2", no season, episode 4 gives "cw_tt1_v2_-1_4".
                return n1 ?: when (item) {
                    is InProgressItem -> "cw_${item.progress.contentId}_${item.progress.videoId}_${item.progress.season ?: -1}_${item.progress.episode ?: -1}"
                    is NextUpEntry -> "nextup_${item.info.contentId}_${item.info.videoId}_${item.info.season}_${item.info.episode}"
                }
            }
            // Gives the same keys as kind 2, built with buildString instead of a template.
            3 -> {
                p1 as Int
                val n: Focusable = p2 as Focusable
                val ret = app.home.shuffleKey(n)
                ret?.let { return it }
                return when (n) {
                    is InProgressItem -> {
                        val progress = n.progress
                        buildString {
                            append("cw_")
                            append(progress.contentId)
                            append("_")
                            append(progress.videoId)
                            append("_")
                            // Null becomes -1 here as well, so kinds 2 and 3 agree on every key.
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
                            // A NextUpEntry's season and episode are appended without any null
                            // fallback.
                            append(info.season)
                            append("_")
                            append(info.episode)
                        }
                    }
                }
            }
            4 -> {
                // Kind 4 passes only the composer to Composables.render; the flags in p2 are cast
                // but not used.
                val ui = p1 as Composer
                val d = p2 as Int
                Composables.render(g1.h_2.J(1), ui)
                return Unit
            }
            // Kind 6 is the same as kind 4, but calls SyncLoading.render.
            6 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                SyncLoading.render(g1.h_2.J(1), ui)
                return Unit
            }
            16 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                // The second argument is (d and 3) != 2, because the infix and binds tighter than
                // !=. For example, d = 2 gives false and d = 3 gives true.
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // This is the "add" button label pattern shared by kinds 16, 17, 19, 23 and
                    // else: an icon, a spaceSm gap and then a text. Only the string resource
                    // changes, and the else kind also uses a different icon.
                    y5.m0_2.b(addIcon(), null, null, 0L, ui, 48, 12)
                    // The gap between the icon and the text is LayoutTokenDefaults.spaceSm.
                    val space = LayoutTokenDefaults.spaceSm
                    d0.b_2.f(ui, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, space))
                    y5.h2_2.b(
                        a.a_2.T(R.string.collections_editor_add_tmdb_source, ui), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, ui, 0, 0, 131070,
                    )
                } else {
                    // The else branch of the gate emits nothing except the call to ui.X().
                    ui.X()
                }
                return Unit
            }
            // Kind 17 is the Trakt counterpart of kind 16.
            17 -> {
                val ui = p1 as Composer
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
            // Kind 19 gives the label for adding a catalog.
            19 -> {
                val ui = p1 as Composer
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
            // Kind 23 gives the label for adding a folder.
            23 -> {
                val ui = p1 as Composer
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
            // Kinds 26 and 27 draw a single icon without text. It carries a content description
            // for accessibility and is tinted with the scheme's muted colour.
            26 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    val painter = z0.b_2.a()
                    val desc = a.a_2.T(R.string.cd_edit, ui)
                    // The tint is the muted field of the ColorScheme that ui.j returns for
                    // ColorsLocal, so it follows the current theme.
                    val muted = (ui.j(ColorsLocal) as ColorScheme).muted
                    y5.m0_2.b(painter, desc, null, muted, ui, 0, 4)
                } else {
                    ui.X()
                }
                return Unit
            }
            // Kind 27 mirrors kind 26, but uses the delete icon and the cd_delete description.
            27 -> {
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    val painter = AppHelpers2.getDeleteIcon()
                    val desc = a.a_2.T(R.string.cd_delete, ui)
                    val muted = (ui.j(ColorsLocal) as ColorScheme).muted
                    y5.m0_2.b(painter, desc, null, muted, ui, 0, 4)
                } else {
                    ui.X()
                }
                return Unit
            }
            else -> {
                // Any kind not listed above ends up here, including 0, 1 and the numbers skipped
                // between the listed kinds. It draws the TMDB search label.
                val ui = p1 as Composer
                val d = p2 as Int
                ui as g1.k0_2
                val skipping = ui.U(d and 1, d and 3 != 2)
                if (skipping) {
                    // This is the only label kind whose icon comes from z0.d_2.c() rather than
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
