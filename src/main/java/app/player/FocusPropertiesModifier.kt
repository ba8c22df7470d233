/*
 * Sets Compose focus properties in one of three modes, chosen by which public constructor is used.
 * All three constructors take the same four arguments and differ only in where the Boolean sits.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesModifier private constructor(
    private val mode: Int,
    private val reverse: Boolean,
    private val primary: FocusRequester?,
    private val secondary: FocusRequester?,
    private val fallback: FocusRequester?
) : (FocusProperties) -> Unit {
    /**
     * The Boolean in third place selects mode 2, in second place mode 0, and in first place mode
     * 1.
     */
    constructor(primary: FocusRequester?, secondary: FocusRequester?, reverse: Boolean, fallback: FocusRequester?) : this(2, reverse, primary, secondary, fallback)
    constructor(primary: FocusRequester?, reverse: Boolean, secondary: FocusRequester?, fallback: FocusRequester?) : this(0, reverse, primary, secondary, fallback)
    constructor(reverse: Boolean, primary: FocusRequester?, secondary: FocusRequester?, fallback: FocusRequester?) : this(1, reverse, primary, secondary, fallback)

    override fun invoke(o: FocusProperties) {
        when (mode) {
            0 -> {
                o.h(primary)
                o.b(if (reverse) secondary else fallback)
            }
            1 -> {
                // In this mode the Boolean sets focusability directly, and each requester is
                // applied only when it is non-null.
                o.canFocus = reverse
                primary?.let { o.a(it) }
                secondary?.let { o.b(it) }
                fallback?.let { o.d(it) }
            }
            else -> {
                o.b(primary)
                // A null secondary is replaced by FocusRequester.Default.
                o.a(secondary ?: FocusRequester.Default)
                if (reverse) o.d(fallback) else o.h(fallback)
            }
        }
    }
}
