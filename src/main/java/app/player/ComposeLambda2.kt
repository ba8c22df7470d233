/*
 * Runs one of several bodies chosen by the fixed variant, each casting p1 to a scope or content
 * function, p2 to Composer and, in most branches, p3 to an Int flag word. The captured label is
 * the only per-instance data and is passed to y5.h2_2.b or, in variant 6, used as a string format
 * argument. Most branches first test the flag word with composerImpl.U and call X instead when it
 * returns false. Variants 4, 19, 20 and the final else take a content function in p1, pass a
 * string resource on when label is empty, then invoke that function. The shared modifier w1.n_2.b
 * is read on every call but used only by variants 2, 6 and 14.
 */
package app.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Content lambdas for buttons, cards, text fields and animated labels that share one
 * captured string; [variant] selects the body that runs.
 */
class ComposeLambda2(
    @JvmField val label: String?,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The casts are unchecked, so an argument of the wrong type for the chosen variant fails with
     * ClassCastException at the cast, before anything reaches the composer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Read before the variant is tested, so it is fetched even for branches that never pass it
        // on.
        val modifier = w1.n_2.b
        when (variant) {
            0 -> run {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Only bits 0 and 4 of the flag word matter here: changed = 16 gives (16 and 0x11)
                // = 16 and used false, while 17 or 0 gives used true. Bit 0 is also passed to U on
                // its own.
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                // When U returns true, label goes on with the .m member of the style read through
                // composerImpl.j(y5.j2_2.a); otherwise only X runs and nothing is passed on.
                if (composerImpl.U(changed and 1, used)) {
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).m
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, style, composer, 0, 3120,
                            55294)
                } else {
                    composerImpl.X()
                }
            }
            // Identical to variant 0, including the .m style and the trailing numeric arguments.
            1 -> run {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).m
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, style, composer, 0, 3120,
                            55294)
                } else {
                    composerImpl.X()
                }
            }
            // This branch never reads p3 and calls neither U nor X, so it passes its arguments on
            // every invocation whatever the flag word holds.
            2 -> run {
                val scope = p1 as u.b0_2
                val composer = p2 as Composer
                // A null label becomes the empty string here instead of being passed on as null.
                val text = label ?: ""
                val typography = y5.j2_2.a
                val style = ((composer as g1.k0_2).j(typography) as y5.i2_2).o
                val color = d2.z_2.d
                // The modifier is built from the shared one in two layers: x.m_2.g with d2.z_2.b
                // at 0.78f and k0.g_2.b(5f), then d0.b_2.v with 8f and 3f. The color argument is
                // d2.z_2.d.
                y5.h2_2.b(text, d0.b_2.v(x.m_2.g(modifier, d2.z_2.b(d2.z_2.b, 0.78f), k0.g_2.b(5f)), 8f, 3f), color, 0L, null,
                        null, 0L, null, 0L, 0, false, 1, 0, null, style, composer, 384, 3072, 57336)
            }
            // Variants 4, 19, 20 and the final else share this shape and differ only in the string
            // resource, the d0 constants and, for 20, the style member.
            4 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1 and 2 (mask 6) are both clear, they are filled in from
                // composer.h(scope): 4 if it returns true, 2 otherwise. With changed = 16 and h
                // false, changed becomes 18.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                // Mask 0x13 adds bit 1 to the test. The 18 from the example above gives used
                // false, while 20 (h true) gives 20 and 0x13 = 16, so used is true.
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // label!! throws NullPointerException when label is null. The string resource
                    // is fetched only when label is empty.
                    if (label!!.length == 0) {
                        // Each side of the if opens d0 with its own constant and closes with
                        // p(false), so both paths make one d0 and one p call. The text color is
                        // LocalColors.textHint converted to a Long.
                        composerImpl.d0(1054160078)
                        val content = a.a_2.T(com.sysalin.tv.R.string.plugin_url_or_short_code_placeholder, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, composerImpl.j(app.theme.ThemeLocals.LocalColors).textHint.value.toLong(),
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1054498443)
                        composerImpl.p(false)
                    }
                    // The content function runs after the optional text on both paths and receives
                    // only bits 1 to 3 (mask 0xe) of the updated flags. With changed = 20 it gets
                    // 4.
                    scope.invoke(composer, changed and 0xe)
                } else {
                    composerImpl.X()
                }
            }
            5 -> run {
                // The result is unused, so the cast serves only as a type check. It throws
                // ClassCastException when p1 is not a RowScope.
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // Variants 5, 7 and 9 pass null where variants 0 and 1 pass a typography
                    // style, and they use a different final numeric argument. The three are
                    // otherwise the same.
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120,
                            120830)
                } else {
                    composerImpl.X()
                }
            }
            // Label is not passed on directly here; it only fills the format argument of a string
            // resource.
            6 -> run {
                p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // d1.g0_2.b receives k8.l_2.n(), the string formatted by a.a_2.U with label as
                    // its single argument, the shared modifier passed through b_2.n with 18f, and
                    // textPrimary from LocalColors.
                    d1.g0_2.b(k8.l_2.n(),
                            a.a_2.U(com.sysalin.tv.R.string.cd_remove_recent_search, arrayOf<Any?>(label), composer),
                            androidx.compose.foundation.layout.b_2.n(modifier, 18f),
                            composerImpl.j(app.theme.ThemeLocals.LocalColors).textPrimary.value.toLong(), composer, 384,
                            0)
                } else {
                    composerImpl.X()
                }
            }
            7 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120,
                            120830)
                } else {
                    composerImpl.X()
                }
            }
            9 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120,
                            120830)
                } else {
                    composerImpl.X()
                }
            }
            // Variants 13, 15, 16, 18 and 21 share this exact body: label with no style and the
            // same fixed trailing arguments.
            13 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070)
                } else {
                    composerImpl.X()
                }
            }
            14 -> run {
                // Unlike the other branches, this one wraps the text call between h0 and p(true).
                // It feeds the composer a fill modifier at 1.0f, a policy from d0.q_2.d, the
                // composer's locals and a hash, then passes label with a font size from
                // ob.a_2.z(28).
                p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    val filled = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                    val measurePolicy = d0.q_2.d(w1.b_2.e, false)
                    // Long.hashCode folds T into an Int by XOR of its high and low 32 bits.
                    val hashCode = java.lang.Long.hashCode(composerImpl.T)
                    val locals = composerImpl.l()
                    val materialized = w1.a_2.c(composer, filled)
                    val constructor = w2.i_2.b
                    // The h0 here is matched by p(true) after the text, so the text call always
                    // sits between them on this path.
                    composerImpl.h0()
                    // S decides whether constructor is handed to k or r0 runs instead. The F calls
                    // that follow run in both cases.
                    if (composerImpl.S) {
                        composerImpl.k(constructor)
                    } else {
                        composerImpl.r0()
                    }
                    // Each F call pairs one computed value with a w2.i_2 member: measurePolicy
                    // with f, locals with e, hashCode with g and materialized with d. y takes h
                    // alone, between the g and d pairs.
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, locals, w2.i_2.e)
                    g1.h_2.F(composer, hashCode, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    val fontSize = ob.a_2.z(28)
                    y5.h2_2.b(label, null, 0L, fontSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0,
                            131062)
                    // Closes the h0 opened above. It is reached only when U returned true, just as
                    // h0 was.
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
            }
            15 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070)
                } else {
                    composerImpl.X()
                }
            }
            16 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070)
                } else {
                    composerImpl.X()
                }
            }
            18 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070)
                } else {
                    composerImpl.X()
                }
            }
            // Same as variant 4 except for the string resource and the d0 constants.
            19 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    if (label!!.length == 0) {
                        composerImpl.d0(-5895741)
                        val content = a.a_2.T(com.sysalin.tv.R.string.collections_import_url_placeholder, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, composerImpl.j(app.theme.ThemeLocals.LocalColors).textHint.value.toLong(),
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-5520610)
                        composerImpl.p(false)
                    }
                    scope.invoke(composer, changed and 0xe)
                } else {
                    composerImpl.X()
                }
            }
            // Same as variant 4 except for the string resource, the d0 constants and the style
            // member l in place of k.
            20 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    if (label!!.length == 0) {
                        composerImpl.d0(-1498076840)
                        val content = a.a_2.T(com.sysalin.tv.R.string.collections_paste_hint, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                        y5.h2_2.b(content, null, composerImpl.j(app.theme.ThemeLocals.LocalColors).textHint.value.toLong(),
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1497714202)
                        composerImpl.p(false)
                    }
                    scope.invoke(composer, changed and 0xe)
                } else {
                    composerImpl.X()
                }
            }
            // Its other kinds stand in left-out ComposeLambda2Pending.kt: they draw components and read
            // theme members that are not in the build (see leftout.txt).
            3, 8, in 10..12, 17 -> TODO("ComposeLambda2 kind $variant: see ComposeLambda2Pending.kt")
            // Same body as variants 13, 15, 16 and 18.
            21 -> run {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    y5.h2_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070)
                } else {
                    composerImpl.X()
                }
            }
            // Like variant 2, this has no flag check and turns a null label into an empty string.
            // It passes no modifier or color, only the .m style.
            22 -> run {
                p1 as u.b0_2
                val composer = p2 as Composer
                val text = label ?: ""
                val typography = y5.j2_2.a
                y5.h2_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        ((composer as g1.k0_2).j(typography) as y5.i2_2).m, composer, 0, 0, 65534)
            }
            else -> run {
                // Any variant without its own branch lands here, including negative values and
                // values from 23 up. It behaves like variant 4 with a different string resource
                // and d0 constants.
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    if (label!!.length == 0) {
                        composerImpl.d0(-1770243760)
                        val content = a.a_2.T(com.sysalin.tv.R.string.cloud_library_search_label, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, composerImpl.j(app.theme.ThemeLocals.LocalColors).textHint.value.toLong(),
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1769973037)
                        composerImpl.p(false)
                    }
                    scope.invoke(composer, changed and 0xe)
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
