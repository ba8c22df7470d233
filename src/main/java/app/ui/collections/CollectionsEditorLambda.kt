/*
 * Implements a two-argument function whose behaviour is fixed by an integer mode chosen at
 * construction, so one class serves many call sites. Each invoke switches on mode. Most branches
 * treat the arguments as a Composer and an Int of change bits, derive two values from the low bits
 * and pass them to U. They then either emit one collections or library label read from string
 * resources, or call X. Mode 11 only checks that both arguments are Strings, and mode 27 checks
 * its argument types and returns a value built from g0.w_2.b. Nothing changes after construction;
 * mode is read on every call.
 */
package app.ui.collections

import androidx.compose.runtime.Composer
import app.theme.LayoutTokenDefaults
import app.welvelix.WelveLixItem
import app.library2.LibraryScreenComposables
import app.ui.detail.TrailerListItem
import app.home.CatalogGroup
import app.home.CatalogItem
import app.home.CatalogRowItem
import app.home.CollectionRow
import app.home.Hero
import app.home.HomeRowItem
import app.home.PlaceholderCatalog
import app.home.SectionDivider
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import io.ktor.client.plugins.HttpRetryDelayContext
import io.ktor.http.HttpHeaders
import kotlin.random.Random

/**
 * Shared two-argument lambda; [mode] selects which composable body or key function runs.
 */
public class CollectionsEditorLambda : Function2<Any?, Any?, Any?> {
    /**
     * Branch selector read on every invoke; it is final, so one instance always runs the same
     * branch, and as a public JVM field callers can read it directly.
     */
    @JvmField
    public val mode: Int

    // The single-argument form always selects mode 28.
    public constructor(ignored: Int) {
        mode = 28
    }

    /**
     * Stores mode exactly as given, with no range check; a value with no matching branch, for
     * example 12, goes to the last branch of the when.
     */
    public constructor(mode: Int, marker: Byte) {
        this.mode = mode
    }

    /**
     * Arguments are cast inside each branch, so a wrong argument type throws ClassCastException at
     * the cast rather than being ignored. Composer branches and mode 11 return Unit; mode 27
     * returns whatever g0.c_2 yields.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            0 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                // True unless the two low bits equal exactly 2: changed = 2 or 6 gives false,
                // while 0, 1 and 3 give true.
                val paramsChanged = (changed and 3) != 2
                // Lowest bit alone, 0 or 1: changed = 3 gives 1 and changed = 6 gives 0. It is
                // passed to U together with paramsChanged, in that order.
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                // The label is emitted only when U returns true; when it returns false the branch
                // calls X and emits nothing. Every Composer branch here repeats this same check.
                if (impl.U(forceFlag, paramsChanged)) {
                    // The text comes from a.a_2.T with the resource id and this composer, and
                    // every other argument to y5.h2_2.b is a fixed literal, so the y5.h2_2.b
                    // branches differ only in which string they show.
                    y5.h2_2.b(a.a_2.T(R.string.collections_editor_back, c), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                // Unit is returned from both paths, so the caller gets the same result whichever
                // path ran.
                Unit
            }
            1 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    // Mode 1 makes three calls in order: first y5.m0_2.b with the value of
                    // z0.d_2.c(), then d0.b_2.f, then the tmdb search label. Changing their order
                    // changes what is emitted first.
                    y5.m0_2.b(z0.d_2.c(), null, null, 0L, c, 48, 12)
                    // The spacing is read from the theme tokens on each run of this branch rather
                    // than hard-coded, and is passed with w1.n_2.b to
                    // androidx.compose.foundation.layout.b_2.q.
                    val spacing = LayoutTokenDefaults.tokens.spacing
                    d0.b_2.f(c, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, spacing))
                    y5.h2_2.b(a.a_2.T(R.string.collections_editor_tmdb_search, c), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            2 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_import, c), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            3 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_load_file, c), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            4 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_confirm_import, c), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            5 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_new, c), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            6 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_cancel, c), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            7 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_delete_confirm, c), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            8 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    // Shows the same collections_cancel string as mode 6, so editing that resource
                    // changes both.
                    y5.h2_2.b(a.a_2.T(R.string.collections_cancel, c), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            9 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_paste_clipboard, c), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            10 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    y5.h2_2.b(a.a_2.T(R.string.collections_validate, c), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                } else {
                    impl.X()
                }
                Unit
            }
            11 -> {
                // Mode 11 performs only the two casts and returns Unit, with no composer involved;
                // a non-String argument throws ClassCastException.
                p1 as String
                p2 as String
                Unit
            }
            25 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    // Modes 25 and 26 call d1.c2_2.b instead of y5.h2_2.b, with label strings from
                    // the library_list resources and a shorter argument list ending in 262142.
                    d1.c2_2.b(a.a_2.T(R.string.library_list_name_label, c), null, 0L, 0L, 0L, 0L, 0,
                        false, 0, 0, null, c, 0, 0, 262142)
                } else {
                    impl.X()
                }
                Unit
            }
            26 -> {
                val c = p1 as Composer
                val changed = p2 as Int
                val paramsChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val impl = c as g1.k0_2
                if (impl.U(forceFlag, paramsChanged)) {
                    d1.c2_2.b(a.a_2.T(R.string.library_list_description_label, c), null, 0L, 0L, 0L,
                        0L, 0, false, 0, 0, null, c, 0, 0, 262142)
                } else {
                    impl.X()
                }
                Unit
            }
            27 -> {
                // Mode 27 only type-checks p1 as g0.w_2 and p2 as WelveLixItem; the returned value
                // is built from g0.w_2.b through d7.a_2.G and g0.c_2 and reads neither argument.
                p1 as g0.w_2
                p2 as WelveLixItem
                g0.c_2(d7.a_2.G(g0.w_2.b))
            }
            // Modes 12-24 and the last branch stand in left-out CollectionsEditorLambdaPending.kt: they need names that are not in the build.
            else -> TODO("CollectionsEditorLambda mode $mode: see CollectionsEditorLambdaPending.kt")
        }
    }
}
