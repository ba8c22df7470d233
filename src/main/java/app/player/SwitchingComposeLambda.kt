/*
 * Implements a three-argument function that a Compose caller invokes with a layout scope, the
 * Composer and an Int of flags, and sends the call to one body chosen by the fixed variant number.
 * Most bodies show a single text label whose string resource depends on active. Variant 1 pads,
 * colors and styles its label itself, and variant 2 emits one element only when active. Every body
 * with code follows the same steps: cast the three arguments, derive a changed flag from params,
 * call U, and then either emit or call X. No state is kept between calls besides the two
 * constructor values.
 */
package app.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequestBuilder
import kotlin.ranges.coerceAtMost

/**
 * Shared three-argument lambda; [variant] selects the content to emit and [active] selects its on/off state.
 */
public final class SwitchingComposeLambda(
    public val active: Boolean,
    public val variant: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each case casts the arguments in this order: scope first, Composer second, Int flags third.
     * A call with other types, or with a null third argument, throws at the cast and emits
     * nothing. Every case with a body returns Unit, widened to Any to fit Function3.
     */
    public override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // The variant is a val set at construction, so one instance always takes the same case;
        // only active changes which text or element that case emits. Any number not matched below,
        // such as 23 or -1, falls to the else case and shows the library sync label.
        when (variant) {
            // Variants 0, 3-6, 10, 11 and 16 stand in left-out SwitchingComposeLambdaPending.kt: they call minified
            // library members no file of src or stubs declares (see leftout.txt).
            0, 3, 4, 5, 6, 10, 11, 16 -> TODO("SwitchingComposeLambda variant $variant: see SwitchingComposeLambdaPending.kt")
            1 -> {
                // Variant 1 is the only case whose receiver is a ColumnScope; variant 2 takes a
                // BoxScope and every other case with a body takes a RowScope.
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val params = p3 as Int
                // Bits 0 and 4 of params are masked together, and only the result 16 (bit 4 set,
                // bit 0 clear) makes changed false. For example, params 16 masks to 16 and gives
                // false, while 17 masks to 17 and 0 masks to 0, both giving true. Bit 0 alone goes
                // to U as its first argument.
                val changed = (params and 0x11) != 16
                // U and X are called on this cast object, while the original composer reference is
                // still the one passed to the emitting calls below.
                val composerImpl = composer as g1.k0_2
                // Everything inside runs only when U returns true; otherwise the else branch calls
                // X, and neither the label lookup nor the text call runs.
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // The key and the string are picked together: active pairs -207192071 with
                    // subtitle_style_on, and inactive pairs -207190534 with subtitle_style_off.
                    // Both go to h along with a false final argument.
                    if (active) {
                        groupKey = -207192071
                        labelRes = R.string.subtitle_style_on
                    } else {
                        groupKey = -207190534
                        labelRes = R.string.subtitle_style_off
                    }
                    val label = m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false)
                    // The style is the l field of the value that j returns for y5.j2_2.a, cast to
                    // y5.i2_2; any other type there throws at the cast.
                    val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                    // When active, the color is d2.z_2.d unchanged; when inactive, it is what b
                    // returns for that same value and 0.55f, so both states start from one base
                    // color.
                    val textColor = if (active) d2.z_2.d else d2.z_2.b(d2.z_2.d, 0.55f)
                    // The horizontal value comes from the shared jb.SpacingDefaults.a spacing set, while the
                    // vertical value stays a fixed 6f. Variant 0 uses fixed 10f and 7f for both
                    // instead.
                    val horizontalPadding = jb.SpacingDefaults.a.f
                    // Unlike the RowScope cases, which pass nulls and zeros, this call supplies
                    // its own modifier, color and style, and builds the padding from w1.n_2.b,
                    // horizontalPadding and 6f.
                    y5.h2_2.b(label, d0.b_2.v(w1.n_2.b, horizontalPadding, 6f), textColor, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65528)
                } else {
                    // Taken when U returns false; the style and color lookups above are skipped
                    // along with the label.
                    composerImpl.X()
                }
                return Unit
            }
            2 -> {
                val contentScope = p1 as BoxScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                // Same flag test as variant 1, so params 16 leads straight to X.
                if (composerImpl.U(params and 1, changed)) {
                    // Both branches open with d0 and close with p(false), using the distinct keys
                    // 2010014754 and 2010119503. The call sequence therefore has the same shape in
                    // either state, and only the active branch puts an emitting call between them.
                    if (active) {
                        composerImpl.d0(2010014754)
                        // Only reached when active; the modifier passed here is built from
                        // w1.n_2.b and 15f, and 432 and 8 are fixed arguments.
                        y5.m0_2.b(ya.j6_2.d(), null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, 15f), 0L,
                            composer, 432, 8)
                        composerImpl.p(false)
                    } else {
                        // Inactive still runs a d0 and p(false) pair, with nothing between them,
                        // so this state emits no element of its own.
                        composerImpl.d0(2010119503)
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            7 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    // The string is chosen inline and read through a.a_2.T with no group key,
                    // unlike the cases that pick a key first. Active shows the switch-to-essential
                    // text and inactive the switch-to-advanced text.
                    y5.h2_2.b(a.a_2.T(if (active) R.string.experience_mode_switch_to_essential
                        else R.string.experience_mode_switch_to_advanced, composer), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            8 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    // Active shows sentry_keep_enabled and inactive the generic action_cancel,
                    // read through T with no key.
                    y5.h2_2.b(a.a_2.T(if (active) R.string.sentry_keep_enabled else R.string.action_cancel, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            9 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    // Active shows sentry_turn_off and inactive sentry_turn_on, so the text names
                    // the opposite of the current state.
                    y5.h2_2.b(a.a_2.T(if (active) R.string.sentry_turn_off else R.string.sentry_turn_on, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            12 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Active shows hero_mark_unwatched and inactive hero_mark_watched. Variant 21
                    // uses the same two strings, but with its own keys.
                    if (active) {
                        groupKey = -132925850
                        labelRes = R.string.hero_mark_unwatched
                    } else {
                        groupKey = -132828696
                        labelRes = R.string.hero_mark_watched
                    }
                    // h gets the key, resource and composer picked above; the remaining arguments
                    // to h2_2.b are the same nulls and zeros as in the other RowScope cases.
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            13 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Active shows action_saving and inactive action_save. Variants 19, 20 and 22
                    // repeat this pair with different keys, so each case keeps keys of its own
                    // even though the text matches.
                    if (active) {
                        groupKey = 1197265481
                        labelRes = R.string.action_saving
                    } else {
                        groupKey = 1197266887
                        labelRes = R.string.action_save
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            14 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Active shows custom_server_switching and inactive
                    // custom_server_trust_action. Variant 15 shares the active string but pairs it
                    // with a different inactive one.
                    if (active) {
                        groupKey = -360003396
                        labelRes = R.string.custom_server_switching
                    } else {
                        groupKey = -359902119
                        labelRes = R.string.custom_server_trust_action
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            15 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Same active string as variant 14, under the keys 214780786 and 214881939;
                    // only the inactive label, official_server_action, differs.
                    if (active) {
                        groupKey = 214780786
                        labelRes = R.string.custom_server_switching
                    } else {
                        groupKey = 214881939
                        labelRes = R.string.official_server_action
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            17 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    // Active shows random_episode_include_watched and inactive
                    // random_episode_unwatched, chosen inline and read through T with no key.
                    y5.h2_2.b(a.a_2.T(if (active) R.string.random_episode_include_watched
                        else R.string.random_episode_unwatched, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            18 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Active shows episodes_mark_season_unwatched and inactive
                    // episodes_mark_season_watched, the same opposite-of-state pattern as variants
                    // 12 and 21.
                    if (active) {
                        groupKey = 555986157
                        labelRes = R.string.episodes_mark_season_unwatched
                    } else {
                        groupKey = 555988107
                        labelRes = R.string.episodes_mark_season_watched
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            19 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Same saving and save pair as variant 13; only the keys, -1288988596 and
                    // -1288987190, differ.
                    if (active) {
                        groupKey = -1288988596
                        labelRes = R.string.action_saving
                    } else {
                        groupKey = -1288987190
                        labelRes = R.string.action_save
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            20 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Same saving and save pair as variant 13, under the keys -430571315 and
                    // -430569909.
                    if (active) {
                        groupKey = -430571315
                        labelRes = R.string.action_saving
                    } else {
                        groupKey = -430569909
                        labelRes = R.string.action_save
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            21 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Same two strings as variant 12, under the keys 416196200 and 416293354.
                    if (active) {
                        groupKey = 416196200
                        labelRes = R.string.hero_mark_unwatched
                    } else {
                        groupKey = 416293354
                        labelRes = R.string.hero_mark_watched
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            22 -> {
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Same saving and save pair as variant 13, under the keys -398866472 and
                    // -398865066.
                    if (active) {
                        groupKey = -398866472
                        labelRes = R.string.action_saving
                    } else {
                        groupKey = -398865066
                        labelRes = R.string.action_save
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            else -> {
                // Reached by every variant number not listed above, including values from 23
                // upward and negative values.
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val params = p3 as Int
                val changed = (params and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(params and 1, changed)) {
                    val groupKey: Int
                    val labelRes: Int
                    // Active shows library_syncing_btn and inactive library_sync_btn, paired with
                    // the keys -42781939 and -42780342.
                    if (active) {
                        groupKey = -42781939
                        labelRes = R.string.library_syncing_btn
                    } else {
                        groupKey = -42780342
                        labelRes = R.string.library_sync_btn
                    }
                    y5.h2_2.b(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false), null, 0L, 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    // As in every case here, a false result from U leads only to X, and the call
                    // still returns Unit.
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
