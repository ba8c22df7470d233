package app.player

/**
 * Content lambdas for buttons, cards, text fields and animated labels that share one
 * captured string; [variant] selects the body that runs.
 */
class ComposeLambda2(
    @JvmField val label: String?,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * This covers the unchecked casts of p1 to Function2 and of the icon node list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The same value is read on every call and used as the base for most of the modifiers
        // below.
        val modifier = w1.n_2.b
        // Values 0 to 22 pick a case. Any other value, including a negative one, runs the else
        // body.
        when (variant) {
            4 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as g1.n_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // The pair is filled in from h(scope) only when bits 1 and 2 are both clear: 4
                    // if it returns true, 2 if not. A caller that already set either bit keeps its
                    // own value.
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                // With bit 1 added, the mask is 0x13, and used is false only for bit 4 set with
                // bits 0 and 1 clear. For example, changed 0 becomes 2 or 4 above, and 2 & 0x13 =
                // 2, so used is true. Changed 18 gives 18, so used is false.
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // label must be non-null, or !! throws. Only an exactly empty label shows the
                    // placeholder. Whitespace-only text counts as non-empty here, unlike the
                    // isBlank check in variant 3.
                    if (label!!.length == 0) {
                        composerImpl.d0(1054160078)
                        val content = a.a_2.T(com.sysalin.tv.R.string.plugin_url_or_short_code_placeholder, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.AppColors).textHint.value.toLong(),
                                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                        composerImpl.p(false)
                    } else {
                        // The non-empty branch still calls d0 with its own key and closes it at
                        // once with p(false). Both branches therefore open and close the same way.
                        composerImpl.d0(1054498443)
                        composerImpl.p(false)
                    }
                    // This runs on both branches, after any placeholder text, so the placeholder
                    // is emitted before the scope's own content. Only bits 1 to 3 are passed on:
                    // 0x17 & 0xe gives 6.
                    scope.invoke(composer, changed and 0xe)
                } else {
                    composerImpl.X()
                }
            }
            5 -> run {
                // The result is unused, so the cast serves only as a type check. It throws
                // ClassCastException when p1 is not a d0.y1_2.
                p1 as d0.y1_2
                val composer = p2 as g1.n_2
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
            6 -> run {
                p1 as d0.u_2
                val composer = p2 as g1.n_2
                val changed = p3 as Int
                val used = (changed and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // The label is formatted into the content description string, so a null label
                    // is passed on as the format argument.
                    d1.g0_2.b(k8.l_2.n(),
                            a.a_2.U(com.sysalin.tv.R.string.cd_remove_recent_search, arrayOf<Any?>(label), composer),
                            androidx.compose.foundation.layout.b_2.n(modifier, 18f),
                            (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.AppColors).textPrimary.value.toLong(), composer, 384,
                            0)
                } else {
                    composerImpl.X()
                }
            }
            19 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as g1.n_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // Only an exactly empty label shows the import placeholder, and !! throws when
                    // label is null.
                    if (label!!.length == 0) {
                        composerImpl.d0(-5895741)
                        val content = a.a_2.T(com.sysalin.tv.R.string.collections_import_url_placeholder, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.AppColors).textHint.value.toLong(),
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
            20 -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as g1.n_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // Only an exactly empty label shows the paste hint, and !! throws when label
                    // is null.
                    if (label!!.length == 0) {
                        composerImpl.d0(-1498076840)
                        val content = a.a_2.T(com.sysalin.tv.R.string.collections_paste_hint, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                        y5.h2_2.b(content, null, (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.AppColors).textHint.value.toLong(),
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
            in 0..3, in 7..18, 21, 22 -> TODO("ComposeLambda2 kind $variant: see ComposeLambda2Pending.kt")
            else -> run {
                val scope = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as g1.n_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as g1.k0_2).h(scope)) 4 else 2)
                }
                val used = (changed and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, used)) {
                    // Only an exactly empty label shows the search label, and !! throws when label
                    // is null.
                    if (label!!.length == 0) {
                        composerImpl.d0(-1770243760)
                        val content = a.a_2.T(com.sysalin.tv.R.string.cloud_library_search_label, composer)
                        val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                        y5.h2_2.b(content, null, (composerImpl.j(app.theme.ThemeLocals.LocalColors) as app.theme.AppColors).textHint.value.toLong(),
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
