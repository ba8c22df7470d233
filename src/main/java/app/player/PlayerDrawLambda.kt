/*
 * Packs three unrelated callbacks into one (Any?) -> Unit: each public constructor fixes kind and
 * spreads its arguments over one long slot and three untyped slots, and invoke casts them back by
 * kind. Two-float values travel as longs, with the first float's raw bits in the high 32 bits and
 * the second's in the low 32, and are unpacked with shr 32 and the low mask. Calls on o0().b made
 * before drawing are repeated in finally blocks with negated arguments, so each pair stays
 * balanced even if a draw throws.
 */
package app.player

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.Shader
import androidx.compose.ui.graphics.Brush
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import com.sysalin.tv.R
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.math.abs
import kotlin.math.max

/** Sign bits of both floats packed into one long. */
private const val SIGN_BITS = -0x7fffffff80000000L

/**
 * One function object for three callbacks, chosen by [kind]: a progress overlay drawn
 * behind content, a sidecar subtitle cue update, and the recording of a noise and tint layer.
 */
class PlayerDrawLambda private constructor(
    private val kind: Int,
    private val value: Long,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Unit {

    /**
     * Kind 2, the else branch: value holds the packed offset, and the slots hold scale,
     * effectOwner and context in that order.
     */
    constructor(offset: Long, scale: FloatRef, effectOwner: cc.g0_2, context: Context) :
        this(2, offset, scale, effectOwner, context)

    /**
     * Kind 1: value holds the generation the cues belong to, later compared with the view model's
     * current sidecarGeneration.
     */
    constructor(viewModel: PlayerViewModel, generationKey: String, generation: Long, cues: List<Cue>) :
        this(1, generation, viewModel, generationKey, cues)

    /**
     * Kind 0: value holds the fill colour, which is passed to d2.z_2.b together with 0.35f.
     */
    constructor(startProgress: () -> Float, color: Long, endProgress: () -> Float, brush: Brush) :
        this(0, color, startProgress, endProgress, brush)

    /**
     * The type of arg depends on kind, and all casts come before any call, so a wrong argument
     * throws ClassCastException before anything is drawn or set.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val primaryColorState = first as () -> Float
                val secondaryColorState = second as () -> Float
                val brush = third as Brush
                val normalScope = arg as f2.d_2
                val radius = normalScope.m0(3)
                // The same raw bits go into both halves, so the packed pair holds radius twice.
                val cornerRadius = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                // Clamping keeps out-of-range progress in bounds: 1.4 becomes 1, and -0.2 becomes
                // 0, which skips the fill.
                val primaryFactor = primaryColorState().coerceIn(0f, 1f)
                if (primaryFactor > 0f) {
                    val fillColor = d2.z_2.b(value, 0.35f)
                    // Only the high-half float of d() is scaled, so 200 at factor 0.5 gives 100,
                    // while the low-half float is used unchanged.
                    val fillWidth = Float.fromBits((normalScope.d() shr 32).toInt()) * primaryFactor
                    val fillHeight = Float.fromBits((normalScope.d() and 0xffffffffL).toInt())
                    f2.d_2.i0(
                        normalScope, fillColor, 0L,
                        (fillWidth.toRawBits().toLong() shl 32) or (fillHeight.toRawBits().toLong() and 0xffffffffL),
                        cornerRadius,
                        null, 242)
                }
                val interiorFactor = secondaryColorState().coerceIn(0f, 1f)
                if (interiorFactor > 0f) {
                    // Grows as the factor falls: with 200 and factor 0.75 it is 50, and at factor
                    // 1 it is 0.
                    val rightInset = (1f - interiorFactor) * Float.fromBits((normalScope.d() shr 32).toInt())
                    (normalScope.o0().b as af.b_2).v(0f, 0f, rightInset, 0f)
                    // The finally call repeats v with the negated arguments, so the earlier v call
                    // is balanced even if t throws.
                    try {
                        f2.d_2.t(normalScope, brush, 0L, 0L, cornerRadius, null, 246)
                    } finally {
                        (normalScope.o0().b as af.b_2).v(-0f, -0f, -rightInset, -0f)
                    }
                }
            }
            1 -> {
                val viewModel = first as PlayerViewModel
                val generationKey = second as String
                val cues = third as List<Cue>
                val view = arg as SubtitleView
                // Only apply cues that still belong to the current sidecar generation.
                if (viewModel.activeSidecarKey == generationKey && viewModel.sidecarGeneration == value &&
                    view.getTag(R.id.player_view_sidecar_generation_tag) == generationKey) {
                    // A late callback for an older key or generation, or for a view whose tag has
                    // changed, falls through and its cues are dropped; otherwise the view and
                    // renderedSidecarCues get the same list.
                    view.setCues(cues)
                    viewModel.renderedSidecarCues.e(cues)
                }
            }
            else -> {
                val scale = first as FloatRef
                val effectOwner = second as cc.g0_2
                val context = third as Context
                val scope = arg as f2.d_2
                val offset = value
                // Both coordinates of the offset negated.
                val translation = offset xor SIGN_BITS
                val scaledSize = c2.e_2.f(scope.d(), scale.element)
                val effect = effectOwner.a
                c6.a_2.g(scope, translation, scaledSize, cc.k.g(effect), ab.g1_2(effectOwner, 16))
                val size = scope.d()
                // Negative coordinates count as zero: offset (4, -3) on a 100 by 50 size gives 108
                // by 50, while (4, 5) gives 108 by 60.
                val insetX = max(Float.fromBits((offset shr 32).toInt()), 0f)
                val insetHeight = max(Float.fromBits((offset and 0xffffffffL).toInt()), 0f) * 2f
                val width = Float.fromBits((size shr 32).toInt()) + insetX * 2f
                val height = Float.fromBits((size and 0xffffffffL).toInt()) + insetHeight
                val layerSize = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                // Translate only when both coordinates are finite and the translation is not zero.
                val translate =
                    ((((translation and 0x7f8000007f800000L) xor 0x7f8000007f800000L) - 4294967297L) and SIGN_BITS) == 0L &&
                        !c2.b_2.b(translation, 0L)

                // Takes a paint from cc.w_2.a(pool); in finally it is passed to c6.a_2.V and
                // handed to spare.j only while spare.d is below 3.
                fun drawNoise(noise: Float) {
                    val pool = cc.w_2.a
                    val paint = cc.w_2.a(pool)
                    try {
                        paint.a.isAntiAlias = true
                        paint.c(noise.coerceIn(0f, 1f))
                        val shader = BitmapShader(cc.z_2.d(context), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        // A zero, negative or NaN scale falls back to 1, since the negated
                        // comparison is also true for NaN.
                        var density = scale.element
                        if (!(density > 0f)) {
                            density = 1f
                        }
                        // Scale 2 gives a local scale of 0.5 on both axes; 1.0005, and the
                        // fallback 1, leave the shader without a matrix.
                        if (abs(density - 1f) >= 0.001f) {
                            val matrix = Matrix()
                            val inverse = 1f / density
                            matrix.setScale(inverse, inverse)
                            shader.setLocalMatrix(matrix)
                        }
                        paint.i(shader)
                        paint.d(9)
                        val canvas = scope.o0().L()
                        // The bounds run from the packed origin 0L to layerSize, so the rectangle
                        // covers the enlarged width and height.
                        val bounds = u6.g_2.e(0L, layerSize)
                        canvas.i(bounds.a_3, bounds.b, bounds.c, bounds.d, paint)
                    } finally {
                        c6.a_2.V(paint)
                        val spare = pool.d as s.q0_2
                        if (spare.d < 3) {
                            spare.j(paint)
                        }
                    }
                }

                fun drawTints() {
                    for (tint in cc.k.f(effect) as List<cc.u_2>) {
                        c6.a_2.h(scope, tint, effect, offset, layerSize)
                    }
                }

                // A noise value of zero or below skips only the noise pass, not the tints; when
                // both run, noise is drawn first.
                val noise = cc.k.e(effect)
                if (noise > 0f) {
                    // translate is false for a zero or non-finite translation, and then drawing
                    // runs without any F calls.
                    if (translate) {
                        val dx = Float.fromBits((translation shr 32).toInt())
                        val dy = Float.fromBits((translation and 0xffffffffL).toInt())
                        (scope.o0().b as af.b_2).F(dx, dy)
                        try {
                            drawNoise(noise)
                        } finally {
                            (scope.o0().b as af.b_2).F(-dx, -dy)
                        }
                    } else {
                        drawNoise(noise)
                    }
                }
                // The tints get their own F pair, because the noise pass has already undone its
                // shift by this point.
                if (translate) {
                    val dx = Float.fromBits((translation shr 32).toInt())
                    val dy = Float.fromBits((translation and 0xffffffffL).toInt())
                    (scope.o0().b as af.b_2).F(dx, dy)
                    try {
                        drawTints()
                    } finally {
                        (scope.o0().b as af.b_2).F(-dx, -dy)
                    }
                } else {
                    drawTints()
                }
            }
        }
    }
}
