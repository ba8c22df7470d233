/*
 * Maps an integer id to one of many small pieces of settings-screen content, each drawn through
 * the composer passed as p2 using the change flags passed as p3. An instance is built with its id
 * and then invoked with those arguments, so the id alone picks which label, header, symbol or
 * spacer appears. Every listed branch follows one order: cast the arguments, ask g1.k0_2.U whether
 * to draw, then either emit content or call X, and finally return Unit. The object holds no state
 * beyond lambdaId. Per-call state, such as remembered click handlers, is kept in the composer's
 * slots.
 */
package app.settings

import androidx.compose.runtime.Composer
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.ThemeColors
import app.ui.profile.DispatchLambda
import com.sysalin.tv.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

/**
 * Content lambdas of several settings screens, chosen by [lambdaId]; any other id is the HTTP retry check.
 * Most branches draw their content only when the composer cannot skip the group.
 */
class ComposeContentLambda(
    @JvmField val lambdaId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The when is an expression, so each branch's last value, Unit, becomes the result of invoke.
     * p1 is never read by any listed branch, so callers may pass anything there.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (lambdaId) {
        0 -> {
            // Every composable branch needs p2 to be both Composer and g1.k0_2, and a null or
            // non-Int p3 throws at the cast below.
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            // U gets bit 0 of changed and whether the bits selected by 0x11 differ from 16. For
            // changed = 16 that is U(0, false), for changed = 17 it is U(1, true), and for changed
            // = 0 it is U(0, true). Content is emitted only when U returns true.
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                SettingsComponents.AttributionRow(
                    UrlEntry(
                        a.a_2.T(R.string.licenses_attributions_haze_title, composer),
                        a.a_2.T(R.string.licenses_attributions_haze_body, composer),
                        "https://github.com/chrisbanes/haze/blob/1.7.2/LICENSE",
                        null,
                    ),
                    null, composer, 0, 2,
                )
            } else {
                // Every branch pairs its U check with this X call on the false path, so the two
                // halves must stay together if a branch's content is edited.
                composerImpl.X()
            }
            // Unit is the value of the branch and so of invoke; callers get no result from
            // drawing.
            Unit
        }

        1 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // The text is resolved through a.a_2.T with the composer on every run that is not
                // skipped, not cached in the object.
                val text = a.a_2.T(R.string.privavia_rating_order_subtitle, composer)
                // The style is field l of the object that j returns for y5.j2_2.a, and the cast to
                // y5.i2_2 throws if j yields another type. Branch 7 reads k and branches 12 to 15
                // read j from the same object, so ids can differ in text style.
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                // The colour comes from mutedText of ColorsLocal.local, which branch 7 also uses.
                val color = composerImpl.j(ColorsLocal.local).mutedText
                // tokens is read once, so sm and xxs come from the same LayoutTokenDefaults.tokens
                // value.
                val tokens = LayoutTokenDefaults.tokens
                // Only the text, the padding-built modifier, the colour and the style vary here;
                // the other arguments stay zero, null or false. 65528 is passed last, the same
                // value used by branches 7, 12 and 13.
                y5.h2_2.b(text, d0.b_2.y(w1.n_2.b, 0.0f, tokens.sm, 0.0f, tokens.xxs, 5), color, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, textStyle, composer, 0, 0, 65528)
            } else {
                composerImpl.X()
            }
            Unit
        }

        2 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // This is a plain label: ids 2, 3, 9, 10, 11 and 21 to 27 differ only in the
                // string resource, with every other argument null, zero or false and 131070 last.
                y5.h2_2.b(a.a_2.T(R.string.action_cancel, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        3 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the action_clear string.
                y5.h2_2.b(a.a_2.T(R.string.action_clear, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        4 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                // R reads the value stored at this slot, and g1.m_2.a is compared by identity as
                // the empty marker. DispatchLambda(13) is therefore built and stored only on the
                // first run at this position, and the same object is reused on later runs.
                var remembered = composerImpl.R()
                if (remembered === g1.m_2.a) {
                    remembered = DispatchLambda(13)
                    // o0 must follow the R call that found the marker so the new lambda lands in
                    // that same slot. Without it, a fresh DispatchLambda would be built on every
                    // run.
                    composerImpl.o0(remembered)
                }
                // At run time the cast to a function type can only check for a one-argument
                // function, because the parameter types are erased.
                @Suppress("UNCHECKED_CAST")
                val semantics = remembered as (Any?) -> Unit
                // e3.s_2.a combines the base modifier w1.n_2.b with the remembered lambda, and 6
                // is passed as the changed value here, not the 0 of the text-only branches. Ids 4
                // and 5 differ only in the symbol and the DispatchLambda id.
                y5.h2_2.b("▲", e3.s_2.a(w1.n_2.b, semantics), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, 6, 0, 65532)
            } else {
                composerImpl.X()
            }
            Unit
        }

        5 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                var remembered = composerImpl.R()
                if (remembered === g1.m_2.a) {
                    // Id 14 is used here, against 13 in branch 4; the same slot-and-marker rule
                    // holds.
                    remembered = DispatchLambda(14)
                    composerImpl.o0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val semantics = remembered as (Any?) -> Unit
                y5.h2_2.b("▼", e3.s_2.a(w1.n_2.b, semantics), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, 6, 0, 65532)
            } else {
                composerImpl.X()
            }
            Unit
        }

        6 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // SectionHeader takes the composer as its second argument and the text as its
                // third. Ids 6 and 8 differ only in the string resource.
                SelectionFocusStore.SectionHeader(0, composer, a.a_2.T(R.string.servers_section_connected, composer))
            } else {
                composerImpl.X()
            }
            Unit
        }

        7 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val text = a.a_2.T(R.string.servers_empty, composer)
                // This branch uses style k, where branch 1 uses l, with the same muted colour.
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                val color = composerImpl.j(ColorsLocal.local).mutedText
                val sm = LayoutTokenDefaults.tokens.sm
                // Padding is built from sm alone through d0.b_2.w, unlike branch 1, which also
                // passes xxs.
                y5.h2_2.b(text, d0.b_2.w(w1.n_2.b, sm, 0.0f, 2), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, 0, 0, 65528)
            } else {
                composerImpl.X()
            }
            Unit
        }

        8 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                SelectionFocusStore.SectionHeader(0, composer, a.a_2.T(R.string.servers_section_add, composer))
            } else {
                composerImpl.X()
            }
            Unit
        }

        9 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same label as ids 2 and 14, but a separate entry, so editing one leaves the
                // others unchanged.
                y5.h2_2.b(a.a_2.T(R.string.action_cancel, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        10 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the action_none string.
                y5.h2_2.b(a.a_2.T(R.string.action_none, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        11 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the action_save string.
                y5.h2_2.b(a.a_2.T(R.string.action_save, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        12 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).j
                // The colour is outline.value converted with toLong, so the outline colour, not
                // mutedText, tints the minus sign. Branches 13 to 15 repeat this.
                val color = composerImpl.j(ColorsLocal.local).outline.value.toLong()
                val tokens = LayoutTokenDefaults.tokens
                // tokens.lg and tokens.sm both go to d0.b_2.v from one read of tokens, and 6 is
                // the changed value, as in ids 4 and 5.
                y5.h2_2.b("−", d0.b_2.v(w1.n_2.b, tokens.lg, tokens.sm), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, 6, 0, 65528)
            } else {
                composerImpl.X()
            }
            Unit
        }

        13 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).j
                val color = composerImpl.j(ColorsLocal.local).outline.value.toLong()
                val tokens = LayoutTokenDefaults.tokens
                // Identical to id 12 except for the plus sign.
                y5.h2_2.b("+", d0.b_2.v(w1.n_2.b, tokens.lg, tokens.sm), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, 6, 0, 65528)
            } else {
                composerImpl.X()
            }
            Unit
        }

        14 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val text = a.a_2.T(R.string.action_cancel, composer)
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).j
                val color = composerImpl.j(ColorsLocal.local).outline.value.toLong()
                val md = LayoutTokenDefaults.tokens.md
                // d0.b_2.u applies md to the base modifier, then
                // androidx.compose.foundation.layout.b_2.f wraps the result with 1.0f. s3.k(3)
                // fills the eighth argument and 65016 is passed last.
                y5.h2_2.b(text, androidx.compose.foundation.layout.b_2.f(d0.b_2.u(w1.n_2.b, md), 1.0f), color, 0L,
                    null, null, 0L, s3.k(3), 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65016)
            } else {
                composerImpl.X()
            }
            Unit
        }

        15 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val text = a.a_2.T(R.string.action_apply, composer)
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).j
                val color = composerImpl.j(ColorsLocal.local).outline.value.toLong()
                val md = LayoutTokenDefaults.tokens.md
                // Identical to id 14 except for the action_apply string.
                y5.h2_2.b(text, androidx.compose.foundation.layout.b_2.f(d0.b_2.u(w1.n_2.b, md), 1.0f), color, 0L,
                    null, null, 0L, s3.k(3), 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65016)
            } else {
                composerImpl.X()
            }
            Unit
        }

        20 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val text = a.a_2.T(R.string.supporters_contributors_back_button, composer)
                val xs = LayoutTokenDefaults.tokens.xs
                // Here l3.s_2.h is passed as the fifth argument, 196608 as the changed value and
                // 131036 last. No colour or style is set, and padding uses xs through d0.b_2.w.
                y5.h2_2.b(text, d0.b_2.w(w1.n_2.b, 0.0f, xs, 1), 0L, 0L, l3.s_2.h, null, 0L, null, 0L, 0, false,
                    0, 0, null, null, composer, 196608, 0, 131036)
            } else {
                composerImpl.X()
            }
            Unit
        }

        21 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the action_retry string.
                y5.h2_2.b(a.a_2.T(R.string.action_retry, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        22 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                y5.h2_2.b(a.a_2.T(R.string.sponsors_open_channel, composer), null, 0L, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        23 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // action_close is shared by ids 23, 25 and 27, each a separate entry with the same
                // output.
                y5.h2_2.b(a.a_2.T(R.string.action_close, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        24 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the supporters_open_donations string.
                y5.h2_2.b(a.a_2.T(R.string.supporters_open_donations, composer), null, 0L, 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        25 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                y5.h2_2.b(a.a_2.T(R.string.action_close, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        26 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // Same shape as id 2, with the contributors_open_github string.
                y5.h2_2.b(a.a_2.T(R.string.contributors_open_github, composer), null, 0L, 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        27 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                y5.h2_2.b(a.a_2.T(R.string.action_close, composer), null, 0L, 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composerImpl.X()
            }
            Unit
        }

        28 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                // This is the only listed id that emits no text: d0.q_2.a gets a modifier built by
                // b_2.d from w1.n_2.b with 1.0f, and 6 as its changed value.
                d0.q_2.a(androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f), composer, 6)
            } else {
                composerImpl.X()
            }
            Unit
        }

        // Kinds 4, 5, 16 to 19 and the fallback stand in left-out ComposeContentLambdaPending.kt: their names are not in the build.
        else -> TODO("ComposeContentLambda kind $lambdaId: see ComposeContentLambdaPending.kt")
    }
}
