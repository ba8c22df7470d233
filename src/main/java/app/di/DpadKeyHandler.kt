/*
 * Reacts to directional keys in one of two ways, chosen by which constructor built the handler.
 * The first moves focus and opens a drawer when focus cannot move. The second forwards left and
 * right presses to a callback or scrolls an offset animation. The mode set by the constructor
 * picks the branch in invoke, and each branch force-unwraps only the fields its own constructor
 * filled, so the other fields are null in that mode. No event is consumed unless its action type,
 * read through d_2.c, equals 2.
 */
package app.di

import androidx.compose.runtime.MutableState
import app.ui2.OffsetAnimation
import b2.m_2
import b2.r_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o2.a_2
import o2.b_2
import o2.d_2
import x.k2_2
import ui.shapes.f0_2
import ui.shapes.g0_2

class DpadKeyHandler : (b_2) -> Boolean {
    // Selects which of the two key handling behaviours runs.
    private val mode: Int
    /**
     * Flips which binding, focus direction or horizontal sign a key maps to.
     */
    private val forward: Boolean
    private val enabled: Boolean
    private val drawer: f0_2?
    private val focusNode: m_2?
    private val stateFlag: MutableState<Boolean>?
    private val source: ((Int) -> Unit)?
    private val animation: k2_2?
    private val scope: CoroutineScope?

    constructor(
        forward: Boolean,
        enabled: Boolean,
        drawer: f0_2,
        focusNode: m_2,
        stateFlag: MutableState<Boolean>
    ) {
        mode = 0
        this.forward = forward
        this.enabled = enabled
        this.drawer = drawer
        this.focusNode = focusNode
        this.stateFlag = stateFlag
        this.source = null
        this.animation = null
        this.scope = null
    }

    constructor(
        forward: Boolean,
        source: ((Int) -> Unit)?,
        enabled: Boolean,
        animation: k2_2,
        scope: CoroutineScope?
    ) {
        mode = 1
        this.forward = forward
        this.source = source
        this.enabled = enabled
        this.animation = animation
        this.scope = scope
        this.drawer = null
        this.focusNode = null
        this.stateFlag = null
    }

    override fun invoke(event: b_2): Boolean {
        val key = event.a
        return when (mode) {
            0 -> {
                val binding = if (forward) a_2.g else a_2.f

                // This is non-null only when the first constructor built the handler, which is
                // also the constructor that sets mode 0.
                val drawer = drawer!!

                var consumed = false

                if (enabled) {
                    // Focus movement and drawer opening are attempted only while the drawer is
                    // closed.
                    val isClosed = drawer.a() == g0_2.Closed

                    if (isClosed &&
                        d_2.c(key) == 2 &&
                        a_2.a(
                            d_2.a(key.keyCode),
                            binding
                        )
                    ) {
                        consumed = true

                        // Focus direction handed to the focus owner.
                        val direction = if (forward) {
                            4
                        } else {
                            3
                        }

                        val moved = (focusNode as r_2).h(
                            direction,
                            true
                        )

                        // If focus cannot move in that direction, the flag is set and the drawer
                        // opens; the event stays consumed either way.
                        if (!moved) {
                            stateFlag!!.value = true
                            drawer.b(g0_2.Open)
                        }
                    }
                }

                consumed
            }

            else -> {
                var consumed = false

                // Left and right map to opposite signs, swapped by forward: with forward true,
                // right gives -1 and left gives 1; any other key gives 0.
                val dir = when (key.keyCode) {

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (forward) 1 else -1
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (forward) -1 else 1
                    }

                    else -> 0
                }

                if (d_2.c(key) == 2) {

                    val keyEvent = d_2.a(key.keyCode)
                    val anim = animation!!

                    when {

                        // This case is checked first, so a present callback takes precedence: -1
                        // always goes to it, while 1 goes to it only when disabled; otherwise the
                        // key may fall through to the animation cases.
                        source != null &&
                                (dir == -1 || (dir == 1 && !enabled)) -> {
                            source.invoke(dir)
                            consumed = true
                        }

                        // Starts the offset animation with code 8 only while anim.a is below
                        // anim.e, and the case below uses code 9 only while anim.a is above zero.
                        a_2.a(
                            keyEvent,
                            a_2.e
                        ) &&
                                anim.a.h() <
                                anim.e.h() -> {

                            scope!!.launch(block = OffsetAnimation(anim, null, 8))

                            consumed = true
                        }

                        a_2.a(
                            keyEvent,
                            a_2.d
                        ) &&
                                anim.a.h() > 0 -> {

                            scope!!.launch(block = OffsetAnimation(anim, null, 9))

                            consumed = true
                        }
                    }
                }

                consumed
            }
        }
    }
}

private typealias KeyEvent = android.view.KeyEvent
