/*
 * Builds small Compose text labels. ComposeContentLambda is a three-argument function that reads
 * its arguments as a layout scope, a Composer and an int of change flags, and its kind picks which
 * body runs. Kind 0 shows an AudioNightMode value label, tinted with the theme accent when
 * enabled. Kinds above 3 or below 0 show a CollectionFolder's cover-emoji label, prefixed with the
 * folder's emoji when enabled. owner and enabled are fixed at construction.
 */
package app.player

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import app.settings.SettingsScreensKt
import app.theme.AppColors
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.CollectionFolder

/**
 * Lambda holder: [kind] selects which body [invoke] runs.
 */
class ComposeContentLambda(
    val owner: Any,
    val enabled: Boolean,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the same three values with enabled first, so callers can build an instance with either
     * argument order.
     */
    constructor(enabled: Boolean, owner: Any, kind: Int) : this(owner, enabled, kind)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val nightMode = owner as AudioNightMode
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Bits 0 and 4 of changed set hasChanges. For changed = 16 the mask gives 16, so
                // hasChanges is false; 17 and 0 both give true. forceBit keeps bit 0 alone. The
                // body runs only when composerImpl.U returns true for these two values; otherwise
                // X is called.
                val hasChanges = (changed and 0x11) != 16
                val forceBit = changed and 1
                // A Composer of any other class makes this cast throw ClassCastException.
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceBit, hasChanges)) {
                    val ordinal = nightMode.ordinal
                    val groupKey: Int
                    val labelRes: Int
                    // The branches follow the declaration order of AudioNightMode (off, light, medium,
                    // strong). Any other ordinal throws instead of falling back to a label.
                    when (ordinal) {
                        0 -> {
                            groupKey = 313121390
                            labelRes = R.string.audio_night_mode_off
                        }
                        1 -> {
                            groupKey = 313123600
                            labelRes = R.string.audio_night_mode_light
                        }
                        2 -> {
                            groupKey = 313125905
                            labelRes = R.string.audio_night_mode_medium
                        }
                        3 -> {
                            groupKey = 313128241
                            labelRes = R.string.audio_night_mode_strong
                        }
                        else -> throw androidx.datastore.preferences.protobuf.n_2.n(composerImpl, 313120524, false)
                    }
                    // The label picked for the ordinal is resolved with its group key through
                    // m9.a5_2.h and becomes the only format argument of audio_night_mode_value.
                    val label = a.a_2.U(
                        R.string.audio_night_mode_value,
                        arrayOf<Any?>(m9.a5_2.h(composerImpl, groupKey, labelRes, composer, false)),
                        composer
                    )
                    val textStyle: h3.s0_2 = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                    val textColor: Long
                    // The accent colour comes from the AppColors in ColorsLocal.localColors; when
                    // disabled, d2.z_2.d is used instead. Each branch calls d0 with its own
                    // constant and ends with p(false).
                    if (enabled) {
                        composerImpl.d0(-1512647887)
                        textColor = (composerImpl.j(ColorsLocal.localColors) as AppColors).accent.value.toLong()
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1512647157)
                        composerImpl.p(false)
                        textColor = d2.z_2.d
                    }
                    y5.h2_2.b(
                        label, d0.b_2.v(w1.n_2.b, 10f, 7f), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        textStyle, composer, 48, 0, 65528
                    )
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            // Kinds 1-3 stand in left-out ComposeContentLambdaPending.kt: they read theme and view-model members
            // that no file of src or stubs holds (see leftout.txt).
            1, 2, 3 -> TODO("ComposeContentLambda kind $kind: see ComposeContentLambdaPending.kt")
            else -> {
                // Every kind outside 0 to 3 lands here, negatives included, so owner must be a
                // CollectionFolder or this cast throws.
                val folder = owner as CollectionFolder
                val buttonScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val hasChanges = (changed and 0x11) != 16
                val forceBit = changed and 1
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(forceBit, hasChanges)) {
                    // When enabled, the folder's coverEmoji, two spaces and the
                    // collections_editor_cover_emoji string go to u.c1_2.D to form the text;
                    // otherwise the string is shown alone.
                    if (enabled) {
                        composerImpl.d0(1804333385)
                        y5.h2_2.b(
                            u.c1_2.D(folder.coverEmoji, "  ",
                                a.a_2.T(R.string.collections_editor_cover_emoji, composer)),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(1804481348)
                        y5.h2_2.b(
                            a.a_2.T(R.string.collections_editor_cover_emoji, composer),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                        )
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.X()
                }
                return Unit
            }
        }
    }
}
