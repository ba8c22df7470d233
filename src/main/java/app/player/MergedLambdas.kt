/*
 * Packs many one-argument lambdas into one function class: the fixed integer kind picks a branch
 * in invoke, which casts the argument to the type that branch expects and returns its result, or
 * Unit for branches run only for their effect. Passing the wrong argument type for the chosen kind
 * throws ClassCastException. Several kinds have identical bodies, so different kind values can
 * behave the same.
 */
package app.player

import android.os.Process
import app.animation.AnimationSpecs
import app.theme.MotionSpecs
import com.sysalin.tv.domain.model.MetaPreview
import focus.FocusPropertiesScope
import runtime.DisposableEffectScope
import semantics.SemanticsProperties
import semantics.SemanticsScope
import util2.FadeTransitions
import util2.TransitionSpecs
import java.util.Locale

/** Single-argument lambdas grouped in one class; [kind] selects the one that runs. */
class MergedLambdas(val kind: Int) : (Any?) -> Any? {

    /**
     * The view model is not stored or read; this constructor only selects kind 4.
     */
    constructor(viewModel: PlayerViewModel) : this(4)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // True when the pattern occurs anywhere in the string, not only when it matches the
            // whole string.
            0 -> LabelPatterns.pattern.containsMatchIn(o as String)
            1 -> (o as String).trim()
            2 -> (o as String).isNotEmpty()
            3 -> (o as String).trim().lowercase(Locale.US)
            // Wraps the track's key in braces, so a key "a1" gives "{a1}".
            4 -> "{" + TrackKeys.keyOf(o as PlayerTrack) + "}"
            5 -> {
                (o as FocusPropertiesScope).setCanFocus(false)
                Unit
            }
            6 -> {
                // Only checks that the argument is a Long; the value is then dropped and Unit
                // returned.
                o as Long
                Unit
            }
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
            7 -> (o as Int) / 2
            8 -> (o as Int) / 2
            9 -> (o as String).trim().lowercase(Locale.US)
            10 -> {
                val scope = o as DisposableEffectScope
                // Raise the current thread to display priority; the previous
                // priority (0 if it could not be read) goes to the result.
                val tid = Process.myTid()
                val previousPriority = runCatching { Process.getThreadPriority(tid) }.getOrDefault(0)
                runCatching { Process.setThreadPriority(tid, Process.THREAD_PRIORITY_DISPLAY) }
                ThreadPriorityRestorer(scope, tid, previousPriority)
            }
            // Kotlin Int negation wraps, so Int.MIN_VALUE comes back unchanged.
            11 -> -(o as Int)
            12 -> -(o as Int)
            13 -> {
                SemanticsProperties.configure(o as SemanticsScope)
                Unit
            }
            14 -> {
                SemanticsProperties.configure(o as SemanticsScope)
                Unit
            }
            15 -> {
                (o as FocusPropertiesScope).setCanFocus(false)
                Unit
            }
            16 -> (o as Int) / 2
            // Returns the runtime class rather than the state, so any two instances of one
            // subclass give equal results; null stays null.
            17 -> (o as PanelState?)?.let { it::class }
            18 -> (o as Int) / 2
            19 -> {
                val durations = MotionSpecs.defaults.durations
                // Pairs a fade-in tween of 180 with a shorter fade-out of 120, both with zero
                // delay.
                TransitionSpecs.togetherWith(
                    FadeTransitions.fadeIn(AnimationSpecs.tween(180, 0, null, 6), 2),
                    FadeTransitions.fadeOut(AnimationSpecs.tween(120, 0, null, 6), 2),
                )
            }
            20 -> {
                val preview = o as MetaPreview
                // Pairs the normalized type with the normalized id, so previews that differ only
                // in what normalize changes give equal pairs.
                MetaIds.normalize(preview.apiType) to MetaIds.normalize(preview.id)
            }
            // The combined transition gets its sizeTransform set to null, unlike kinds 19, 25 and
            // 26, which keep theirs.
            21 -> TransitionSpecs.togetherWith(
                FadeTransitions.fadeIn(MotionSpecs.fadeSpec(), 2),
                FadeTransitions.fadeOut(MotionSpecs.fadeSpec(), 2),
            ).also { it.sizeTransform = null }
            22 -> (o as KeyedItem).key
            23 -> TransitionSpecs.togetherWith(
                FadeTransitions.fadeIn(MotionSpecs.fadeSpec(), 2),
                FadeTransitions.fadeOut(MotionSpecs.fadeSpec(), 2),
            ).also { it.sizeTransform = null }
            24 -> (o as KeyedItem).key
            25 -> TransitionSpecs.togetherWith(
                FadeTransitions.fadeIn(AnimationSpecs.tween(600, 0, null, 6), 2),
                FadeTransitions.fadeOut(AnimationSpecs.tween(240, 0, null, 6), 2),
            )
            26 -> TransitionSpecs.togetherWith(
                FadeTransitions.fadeIn(AnimationSpecs.tween(140, 0, null, 6), 2),
                FadeTransitions.fadeOut(AnimationSpecs.tween(100, 0, null, 6), 2),
            )
            27 -> TransitionSpecs.togetherWith(
                FadeTransitions.fadeIn(MotionSpecs.fadeSpec(), 2),
                FadeTransitions.fadeOut(MotionSpecs.fadeSpec(), 2),
            ).also { it.sizeTransform = null }
            28 -> (o as KeyedItem).key
            else -> {
                // Any kind outside 0 to 28 behaves like kind 6: cast to Long, then return Unit.
                o as Long
                Unit
            }
        }
    }
}
