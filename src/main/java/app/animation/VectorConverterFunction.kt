/*
 * Dispatches on a handler index fixed at construction to one of many small one-argument functions.
 * Case 0 reacts to a change in an animation runner's total duration. Cases 1 to 18 convert between
 * animation vectors and value types, several of which pack two 32-bit halves into one Long. The
 * remaining cases map semantics nodes, strings, stream tags and download-file DTOs to strings,
 * booleans, sizes or Unit. Each case casts its input to the type it needs, so input of the wrong
 * type throws ClassCastException.
 */
package app.animation

import app.bellebex.VideoFileSelector
import app.geometry.DurationValue
import app.geometry.GeometryRect
import app.geometry.PositionState
import app.ime.ImeEvent
import app.semantics.ParentSemanticsNode
import app.unit.ComparableValue
import app.unit.LongValue
import app.unit.PackedInts
import app.unit.PackedVector2
import com.sysalin.tv.data.remote.dto.PremiumizeDirectDownloadFileDto
import com.sysalin.tv.domain.model.BellebexStreamAudioChannel
import com.sysalin.tv.domain.model.BellebexStreamAudioTag
import com.sysalin.tv.domain.model.BellebexStreamVisualTag
import kotlin.math.roundToLong

class VectorConverterFunction(val handler: Int) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (handler) {

            // Lets the runner's observer update the duration, then acts only when the total
            // duration actually changed.
            0 -> {
                val runner = input as AnimationRunner
                val previousDuration = runner.totalDuration
                runner.observer?.onUpdate(runner, RunnerObservers.durationObserver, runner.durationUpdater)
                val newDuration = runner.totalDuration
                if (previousDuration != newDuration) {
                    val animation = runner.seekAnimation
                    // Without a seek animation, progress is reapplied unless the new duration is
                    // zero.
                    if (animation == null) {
                        if (newDuration != 0L) runner.applyProgress()
                    } else if (animation.progress > newDuration) {
                        runner.finishAnimations()
                    } else {
                        // The seek animation takes the new duration; without a spec, its remaining
                        // time is the unplayed share of the total, so start 0.25 with total 400
                        // gives round(0.75 × 400) = 300.
                        animation.duration = newDuration
                        if (animation.spec == null) {
                            val start = animation.start
                            animation.remainingDuration = ((1.0 - start.get(0)) * runner.totalDuration).roundToLong()
                        }
                    }
                }
            }

            1 -> return AnimationVector1D(input as Float)
            2 -> return AnimationVector1D((input as Int).toFloat())
            // toInt truncates toward zero, so 2.9f becomes 2.
            3 -> return (input as AnimationVector1D).value.toInt()
            4 -> return AnimationVector1D((input as ComparableValue).value)
            5 -> {
                val v = input as AnimationVector1D
                return ComparableValue(v.value)
            }
            // The high 32 bits hold the first float's raw bits and the low 32 bits hold the
            // second's; cases 7, 9 and 11 build the same layout, so each pair round-trips exactly.
            6 -> {
                val e = input as PackedVector2
                return AnimationVector2D(
                    Float.fromBits((e.packedValue shr 32).toInt()),
                    Float.fromBits((e.packedValue and 0xFFFFFFFFL).toInt())
                )
            }
            7 -> {
                val e = input as AnimationVector2D
                // Masking the low half keeps sign extension of the second float's bits from
                // overwriting the first half.
                return PackedVector2(
                    (e.v1.toRawBits().toLong() shl 32) or
                        (e.v2.toRawBits().toLong() and 0xFFFFFFFFL)
                )
            }
            8 -> {
                val e = input as PositionState
                return AnimationVector2D(
                    Float.fromBits((e.packedValue shr 32).toInt()),
                    Float.fromBits((e.packedValue and 0xFFFFFFFFL).toInt())
                )
            }
            9 -> {
                val e = input as AnimationVector2D
                return PositionState(
                    (e.v1.toRawBits().toLong() shl 32) or
                        (e.v2.toRawBits().toLong() and 0xFFFFFFFFL)
                )
            }
            10 -> {
                val e = input as DurationValue
                return AnimationVector2D(
                    Float.fromBits((e.packedValue shr 32).toInt()),
                    Float.fromBits((e.packedValue and 0xFFFFFFFFL).toInt())
                )
            }
            11 -> {
                val e = input as AnimationVector2D
                return DurationValue(
                    (e.v1.toRawBits().toLong() shl 32) or
                        (e.v2.toRawBits().toLong() and 0xFFFFFFFFL)
                )
            }
            // Here the halves are signed Ints converted to Float rather than float bits, so halves
            // 3 and 5 give (3f, 5f).
            12 -> {
                val e = input as PackedInts
                return AnimationVector2D(
                    (e.packedValue shr 32).toInt().toFloat(),
                    (e.packedValue and 0xFFFFFFFFL).toInt().toFloat()
                )
            }
            13 -> {
                val e = input as AnimationVector2D
                // Math.round rounds half up, so 2.5f packs as 3 and -2.5f as -2.
                return PackedInts(
                    (Math.round(e.v1).toLong() shl 32) or
                        (Math.round(e.v2).toLong() and 0xFFFFFFFFL)
                )
            }
            14 -> {
                val e = input as LongValue
                return AnimationVector2D(
                    (e.packedValue shr 32).toInt().toFloat(),
                    (e.packedValue and 0xFFFFFFFFL).toInt().toFloat()
                )
            }
            15 -> {
                val e = input as AnimationVector2D
                // Negative components clamp to 0 after rounding, so (-1.4f, 7.6f) packs as halves
                // 0 and 8.
                return LongValue(
                    ((if (Math.round(e.v1) < 0) 0 else Math.round(e.v1)).toLong() shl 32) or
                        ((if (Math.round(e.v2) >= 0) Math.round(e.v2) else 0).toLong() and 0xFFFFFFFFL)
                )
            }
            // Edges map in the order left, top, right, bottom to v1 through v4; case 17 reverses
            // this.
            16 -> {
                val r = input as GeometryRect
                return AnimationVector4D(r.left, r.top, r.right, r.bottom)
            }
            17 -> {
                val r = input as AnimationVector4D
                return GeometryRect(r.v1, r.v2, r.v3, r.v4)
            }
            18 -> return (input as AnimationVector1D).value
            // Any ParentSemanticsNode yields true; only the cast can reject an input.
            19 -> {
                val e = input as ParentSemanticsNode
                return true
            }
            // Cases 20 and 21 return the string unchanged.
            20 -> {
                val s = input as String
                return s
            }
            21 -> {
                val s = input as String
                return s
            }
            22 -> {
                val s = input as String
                return s.isNotBlank()
            }
            // Cases 23 to 25 return the label of a visual tag, an audio tag or an audio channel.
            23 -> {
                val e = input as BellebexStreamVisualTag
                return e.label
            }
            24 -> {
                val e = input as BellebexStreamAudioTag
                return e.label
            }
            25 -> {
                val e = input as BellebexStreamAudioChannel
                return e.label
            }
            26 -> {
                val e = input as PremiumizeDirectDownloadFileDto
                // A missing path becomes an empty string instead of null.
                return e.path ?: ""
            }
            27 -> {
                val e = input as PremiumizeDirectDownloadFileDto
                val link = e.link
                // True only when the link is non-null and non-blank and the video selector accepts
                // the display name; a null or blank link skips the name check.
                return link != null && link.isNotBlank() &&
                    VideoFileSelector.isVideoFile(e.displayName())
            }
            28 -> {
                val e = input as PremiumizeDirectDownloadFileDto
                // A missing size counts as 0.
                return e.size ?: 0L
            }
            else -> {
                val e = input as ImeEvent
                return Unit
            }
        }
        // Only case 0 reaches this line, since every other branch returns directly.
        return Unit
    }
}
