// Only a frame for variants 0, 3-6, 10, 11 and 16 of app.player.SwitchingComposeLambda (SwitchingComposeLambda.kt),
// moved aside unchanged: they call minified library members that no file of src or stubs declares (see leftout.txt);
// the function and when lines are only a frame.
package app.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequestBuilder
import kotlin.ranges.coerceAtMost

/**
 * Picks one branch by the lambda's variant and casts p1, p2 and p3 to that branch's types. Each
 * branch except 11 returns Unit after its drawing calls. Variant 11 returns whatever
 * HttpRequestRetryConfig.a gives back. A p value of the wrong type makes its cast throw before
 * anything is drawn.
 */
internal fun SwitchingComposeLambda.invokePending(p1: Any?, p2: Any?, p3: Any?): Any {
        when (variant) {
            0 -> {
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val params = p3 as Int
                // Masks params with 0x11, keeping bits 0 and 4, and is false only when bit 4 is
                // set and bit 0 is clear. For example, params 16 gives 16 and so false, while
                // params 17 gives 17 and params 0 gives 0, both true. The same test opens every
                // drawing branch.
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                // U gets the low bit of params and the flag above. When it returns false, only X
                // runs, at the else, and none of the label calls below are made.
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // The one active check picks both the group key and the string, so each state
                    // always pairs one fixed key with one label: persist_on when active,
                    // persist_off when not.
                    if (active) {
                        groupKey = -709305254
                        labelRes = R.string.audio_mix_persist_on
                    } else {
                        groupKey = -709207015
                        labelRes = R.string.audio_mix_persist_off
                    }
                    // The label text comes from m9.a5_2.h with the key and resource just chosen,
                    // plus false. Both are fixed for a given state, so the text changes only when
                    // active changes.
                    val label = m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false)
                    // The style is field l of the y5.i2_2 object read for y5.j2_2.a. Variant 16
                    // reads the same object but takes field e.
                    val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                    val textColor: Long
                    // Each state makes one d0 call, with its own constant, followed by p(false).
                    // In the active path the color lookup sits between the two calls. In the
                    // inactive path the fixed d2.z_2.d is assigned after p(false), so no lookup
                    // happens there.
                    if (active) {
                        composerImpl.d0(-1408343626)
                        textColor = (composerImpl.j(jb.x0.a) as jb.SchemeColors).j
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1408342896)
                        composerImpl.p(false)
                        textColor = d2.z_2.d
                    }
                    // These padding values are fixed, 10f across and 7f down. They go to d0.b_2.v
                    // together with w1.n_2.b, so the padding does not depend on state.
                    val horizontalPadding = 10f
                    val verticalPadding = 7f
                    // Only the label, the padded modifier, the color and the style are filled in.
                    // The other positions get zeros, nulls and false, with 48, 0 and 65528 as the
                    // trailing ints.
                    y5.h2_2.b(label, d0.b_2.v(w1.n_2.b, horizontalPadding, verticalPadding), textColor, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65528)
                } else {
                    // This is reached when U returns false.
                    composerImpl.X()
                }
                return Unit
            }
            3 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val modifierCompanion = w1.n_2.b
                    // The active path passes no content description to na.d3_2.a. The inactive
                    // icon gets R.string.cd_test. Both paths use the same size value, jb.SpacingDefaults.a.g,
                    // and the spacer and label after the if are emitted in either state.
                    if (active) {
                        composerImpl.d0(1050588587)
                        // The active path passes 0 and 2 as its trailing ints. The inactive icon
                        // call below passes 0 and 8.
                        na.d3_2.a(androidx.compose.foundation.layout.b_2.n(modifierCompanion, jb.SpacingDefaults.a.g), 0L,
                            composer, 0, 2)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1050721019)
                        y5.m0_2.b(ya.j6_2.e(), a.a_2.T(R.string.cd_test, composer),
                            androidx.compose.foundation.layout.b_2.n(modifierCompanion, jb.SpacingDefaults.a.g), 0L, composer,
                            0, 8)
                        composerImpl.p(false)
                    }
                    // This call runs after either icon branch and takes a modifier built from
                    // spacing value d. It always comes before the plugin_test_btn label.
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, jb.SpacingDefaults.a.d))
                    // Unlike variant 0, the label gets no modifier, color or style here: nulls and
                    // zeros fill those positions, and the trailing int is 131070.
                    y5.h2_2.b(a.a_2.T(R.string.plugin_test_btn, composer), null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Builds a row node and nests a column node inside it. The column holds a title and a
            // subtitle; after it come a spacing call and a switch. Variant 5 repeats this branch
            // with only the two string resources changed.
            4 -> {
                val contentScope = p1 as BoxScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                val applier = composerImpl.a
                if (composerImpl.U(params and 1, changed)) {
                    val modifierCompanion = w1.n_2.b
                    // The row modifier passes w1.n_2.b with 1.0f through
                    // androidx.compose.foundation.layout.b_2.f, then through d0.b_2.u with 18f.
                    val rowModifier = d0.b_2.u(androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f), 18f)
                    // The row policy is built from d0.i_2.g and w1.b_2.k with 54. The column at
                    // 123 uses d0.i_2.c and w1.b_2.m with 0.
                    val rowPolicy = d0.v1_2.a(d0.i_2.g, w1.b_2.k, composer, 54)
                    // The hash and locals are read before h0 runs for this node. The column
                    // re-reads both at 124 and 125, after the row's setup calls, so the two nodes
                    // can get different values.
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val materializedRowModifier = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    // After h0, k(nodeFactory) runs when S is true and r0 runs otherwise. The same
                    // choice repeats for the column at 127.
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    val setMeasurePolicy = w2.i_2.f
                    // The row's values are written in a fixed order: measure policy, locals, key
                    // hash, the keyHashBlock call, then the modifier. The column keeps the same
                    // order but does the key hash step through m9.a5_2.y.
                    g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = w2.i_2.e
                    g1.h_2.F(composer, rowLocals, setLocals)
                    val setKeyHash = w2.i_2.g
                    g1.h_2.F(composer, rowKeyHash, setKeyHash)
                    val keyHashBlock = w2.i_2.h
                    g1.h_2.y(composer, keyHashBlock)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, materializedRowModifier, setModifier)
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // With a weight of 1.0f, coerceAtMost(Float.MAX_VALUE) leaves 1.0f. That value
                    // goes to d0.c1_2 along with true.
                    val weightModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val materializedColumnModifier = w1.a_2.c(composer, weightModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
                    g1.h_2.F(composer, columnLocals, setLocals)
                    m9.a5_2.y(columnKeyHash, composer, setKeyHash, composer, keyHashBlock)
                    g1.h_2.F(composer, materializedColumnModifier, setModifier)
                    // Only the title and subtitle resources differ from variant 5.
                    val title = a.a_2.T(R.string.plugin_group_by_repository_title, composer)
                    val typographyLocal = y5.j2_2.a
                    val titleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).h
                    val colorsLocal = jb.x0.a
                    // The title uses style h and color l. The subtitle at 147 uses style k and
                    // color m, all read from the same two objects.
                    y5.h2_2.b(title, null, (composerImpl.j(colorsLocal) as jb.SchemeColors).l, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                    val spacing = jb.SpacingDefaults.a
                    // kotlinx.coroutines.channels.a_2.i gets the modifier companion, spacing value
                    // d and the subtitle resource. It returns the text that is passed on at 147.
                    val subtitle = kotlinx.coroutines.channels.a_2.i(modifierCompanion, spacing.d, composer,
                        R.string.plugin_group_by_repository_subtitle, composer)
                    val subtitleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).k
                    y5.h2_2.b(subtitle, null, (composerImpl.j(colorsLocal) as jb.SchemeColors).m, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, subtitleStyle, composer, 0, 0, 65530)
                    // This p(true) follows the column's h0, and the one at 154 follows the row's
                    // h0. So each h0 in this branch is matched by one p(true), the inner one
                    // first.
                    composerImpl.p(true)
                    // This call comes after the column and before the switch, with a modifier
                    // built from spacing value g.
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, spacing.g))
                    // Both switch colors come from scheme color h: the first is h itself, and the
                    // second is h passed through d2.z_2.b with 0.3f.
                    val switchColors = y5.c0_2.a((composerImpl.j(colorsLocal) as jb.SchemeColors).h,
                        d2.z_2.b((composerImpl.j(colorsLocal) as jb.SchemeColors).h, 0.3f), 0L, 0L, composer, 65532)
                    // active is the switch's first argument, so the switch follows the same flag
                    // that this lambda carries.
                    y5.x1_2.a(active, null, false, switchColors, composer, 48, 92)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // This branch matches variant 4 call for call, but uses the enable_plugins title and
            // subtitle strings.
            5 -> {
                val contentScope = p1 as BoxScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                val applier = composerImpl.a
                if (composerImpl.U(params and 1, changed)) {
                    val modifierCompanion = w1.n_2.b
                    val rowModifier = d0.b_2.u(androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f), 18f)
                    val rowPolicy = d0.v1_2.a(d0.i_2.g, w1.b_2.k, composer, 54)
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.l()
                    val materializedRowModifier = w1.a_2.c(composer, rowModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    val setMeasurePolicy = w2.i_2.f
                    g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = w2.i_2.e
                    g1.h_2.F(composer, rowLocals, setLocals)
                    val setKeyHash = w2.i_2.g
                    g1.h_2.F(composer, rowKeyHash, setKeyHash)
                    val keyHashBlock = w2.i_2.h
                    g1.h_2.y(composer, keyHashBlock)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, materializedRowModifier, setModifier)
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightModifier = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val materializedColumnModifier = w1.a_2.c(composer, weightModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
                    g1.h_2.F(composer, columnLocals, setLocals)
                    m9.a5_2.y(columnKeyHash, composer, setKeyHash, composer, keyHashBlock)
                    g1.h_2.F(composer, materializedColumnModifier, setModifier)
                    // This line and the subtitle at 216 are the only places where this branch
                    // differs from variant 4.
                    val title = a.a_2.T(R.string.plugin_enable_plugins_title, composer)
                    val typographyLocal = y5.j2_2.a
                    val titleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).h
                    val colorsLocal = jb.x0.a
                    y5.h2_2.b(title, null, (composerImpl.j(colorsLocal) as jb.SchemeColors).l, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                    val spacing = jb.SpacingDefaults.a
                    val subtitle = kotlinx.coroutines.channels.a_2.i(modifierCompanion, spacing.d, composer,
                        R.string.plugin_enable_plugins_subtitle, composer)
                    val subtitleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).k
                    y5.h2_2.b(subtitle, null, (composerImpl.j(colorsLocal) as jb.SchemeColors).m, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, subtitleStyle, composer, 0, 0, 65530)
                    composerImpl.p(true)
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, spacing.g))
                    val switchColors = y5.c0_2.a((composerImpl.j(colorsLocal) as jb.SchemeColors).h,
                        d2.z_2.b((composerImpl.j(colorsLocal) as jb.SchemeColors).h, 0.3f), 0L, 0L, composer, 65532)
                    y5.x1_2.a(active, null, false, switchColors, composer, 48, 92)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // The layout matches variant 3. The differences are a fixed 18f icon size, the
            // k8.d_2.v icon with cd_add and trailing ints 384 and 8, and a spacing value of e
            // instead of d.
            6 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val modifierCompanion = w1.n_2.b
                    if (active) {
                        composerImpl.d0(731186648)
                        // The active icon call passes 6 and 2 as its trailing ints. Variant 3
                        // passes 0 and 2.
                        na.d3_2.a(androidx.compose.foundation.layout.b_2.n(modifierCompanion, 18f), 0L, composer, 6, 2)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(731294559)
                        y5.m0_2.b(k8.d_2.v(), a.a_2.T(R.string.cd_add, composer),
                            androidx.compose.foundation.layout.b_2.n(modifierCompanion, 18f), 0L, composer, 384, 8)
                        composerImpl.p(false)
                    }
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifierCompanion, jb.SpacingDefaults.a.e))
                    y5.h2_2.b(a.a_2.T(R.string.plugin_add_btn, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            10 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    // Both states use the same vertical value, jb.SpacingDefaults.a.d, and l3.s_2.i. Only the
                    // resource changes, so switching states does not change those arguments.
                    val label = a.a_2.T(if (active) R.string.supporter_membership_refreshing
                        else R.string.supporter_membership_refresh, composer)
                    val verticalPadding = jb.SpacingDefaults.a.d
                    // The modifier comes from d0.b_2.w with 0.0f, the vertical value and 1. The
                    // int 196608 sits where variant 0 passes 48.
                    y5.h2_2.b(label, d0.b_2.w(w1.n_2.b, 0.0f, verticalPadding, 1), 0L, 0L, l3.s_2.i, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131036)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Each parameter is cast to a nullable type, so a null p value passes through as null
            // instead of throwing. The result of HttpRequestRetryConfig.a, with active first, is
            // returned as it is.
            11 -> {
                val httpRetryShouldRetryContext = p1 as HttpRetryShouldRetryContext?
                val httpRequestBuilder = p2 as HttpRequestBuilder?
                val throwable = p3 as Throwable?
                return HttpRequestRetryConfig.a(active, httpRetryShouldRetryContext, httpRequestBuilder, throwable)
            }
            // This follows the same state pattern as variant 0, for one item of a lazy list. The
            // title is always addon_title in style e. Only its color depends on active: scheme
            // color l when active, the fixed d2.z_2.k when not.
            16 -> {
                val itemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val title = a.a_2.T(R.string.addon_title, composer)
                    val titleStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).e
                    val titleColor: Long
                    if (active) {
                        // As in variant 0, each state makes one d0 call with its own constant and
                        // then p(false). The fixed color is assigned only after p(false).
                        composerImpl.d0(1721285120)
                        titleColor = (composerImpl.j(jb.x0.a) as jb.SchemeColors).l
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1721285856)
                        composerImpl.p(false)
                        titleColor = d2.z_2.k
                    }
                    y5.h2_2.b(title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                        composer, 0, 0, 65530)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
        // Variants with no branch above reach this line. They return Unit without reading or
        // casting p1, p2 or p3.
        return Unit
}
