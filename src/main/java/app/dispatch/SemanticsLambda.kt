/*
 * Packs many small one-argument callbacks into one class: the constructor fixes a Boolean and a
 * kind number, and each invoke runs only the branch for that kind. Most branches cast the argument
 * to FocusProperties or SemanticsPropertyReceiver and set focusability, a role and a selected or
 * toggle state from the Boolean, returning Unit. A few branches compute and return a value
 * instead. An argument of the wrong type for the kind throws ClassCastException.
 */
package app.dispatch

import androidx.compose.ui.focus.FocusProperties
import app.player.AudioBoostReleaser
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import com.sysalin.tv.domain.model.MetaPreview
import datetime.ReleaseFilter
import java.time.LocalDate
import playback.DefaultValueHolder

// Shared body of several small lambdas; kind selects which one runs.
class SemanticsLambda(private val enabled: Boolean, private val kind: Int) :
    Function1<Any?, Any?> {
    /**
     * Kinds are matched by value, so branch order does not matter, and many kinds share an
     * identical body.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        // Focus kinds let the node take focus only while enabled is true.
        0 -> {
            (p as FocusProperties).canFocus = enabled
        }

        // Radio kinds report a radio button whose selected state mirrors enabled.
        1 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        // Switch kinds report On when enabled and Off otherwise, never Indeterminate.
        2 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        // Kind 4 returns false for every preview when disabled, without reading the clock;
        // otherwise it asks ReleaseFilter.isUnreleased with today's date in the system default
        // time zone.
        4 -> {
            val preview = p as MetaPreview
            if (enabled) {
                val today = LocalDate.now()
                ReleaseFilter.isUnreleased(preview, today)
            } else false
        }

        5 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        6 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        7 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        8 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        9 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        10 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        11 -> {
            (p as FocusProperties).canFocus = enabled
        }

        12 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        13 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        14 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        15 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Switch
            sc.toggleableState = if (enabled) ToggleableState.On else ToggleableState.Off
        }

        16 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        17 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        // Tab kinds use the same selected flag as the radio kinds, but under the Tab role.
        18 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Tab
            sc.selected = enabled
        }

        19 -> {
            (p as FocusProperties).canFocus = enabled
        }

        20 -> {
            (p as FocusProperties).canFocus = enabled
        }

        // The disabled property is added only when enabled is false; the Button role is set either
        // way.
        21 -> {
            val sc = p as SemanticsPropertyReceiver
            if (!enabled) sc.disabled()
            sc.role = Role.Button
        }

        // Kinds 22 and 23 return a quarter of the Int with opposite signs, truncating toward zero:
        // for p = 10, kind 22 gives 2 when enabled and -2 when not, kind 23 gives the reverse, and
        // p = 3 gives 0.
        22 -> (if (enabled) p as Int else -(p as Int)) / 4

        23 -> (if (enabled) -(p as Int) else p as Int) / 4

        24 -> {
            (p as FocusProperties).canFocus = enabled
        }

        25 -> {
            (p as FocusProperties).canFocus = enabled
        }

        26 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.Tab
            sc.selected = enabled
        }

        27 -> {
            val sc = p as SemanticsPropertyReceiver
            sc.role = Role.RadioButton
            sc.selected = enabled
        }

        // When enabled, the shared DefaultValueHolder counter is incremented before the
        // AudioBoostReleaser is built with 1, so each enabled invoke raises it by one; when
        // disabled, one is built with 0 and the counter is left alone.
        3 -> {
            if (!enabled) AudioBoostReleaser(0) else {
                DefaultValueHolder.defaultValue.intValue++
                AudioBoostReleaser(1)
            }
        }

        // Kind 28 and the last branch stand in left-out SemanticsLambdaPending.kt: they need
        // minified supabase-storage and ktor members.
        else -> TODO("SemanticsLambda kind $kind: see SemanticsLambdaPending.kt")
    }
}
