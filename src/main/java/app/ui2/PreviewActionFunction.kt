package app.ui2

import app.sync2.ComposeHelpers
import app.tracking.ConfirmationDialog
import app.tracking.SyncConfirmation
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Shared implementation of several small single-argument callbacks; [kind] selects which one runs.
 */
class PreviewActionFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch casts p1 before anything else, so an argument of the wrong type throws
     * ClassCastException even in branches that otherwise just return Unit.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as MetaPreview
            Unit
        }
        1 -> {
            p1 as MetaPreview
            Unit
        }
        2 -> {
            p1 as MetaPreview
            // Kind 2 answers false for every preview it receives.
            false
        }
        3 -> {
            p1 as Int
            Unit
        }
        4 -> {
            val focusProperties = p1 as b2.t_2
            val requester = b2.a0.c
            // The same requester is passed to both b and a.
            focusProperties.b(requester)
            focusProperties.a(requester)
            Unit
        }
        5 -> {
            p1 as Long
            Unit
        }
        6 -> {
            p1 as Long
            Unit
        }
        7 -> {
            p1 as Long
            Unit
        }
        8 -> {
            p1 as Long
            Unit
        }
        9 -> {
            val scope = p1 as a2.g_2
            val backdropGradient = io.sentry.util.h_2.q(
                arrayOf(
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0f),
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0.58f),
                    ComposeHelpers.pairWithSize(d2.z_2.b(d2.z_2.b, 0.75f), 1f)
                ),
                0f, 0f, 14
            )
            // Kinds 9, 13, 18 and 19 build the same gradient with stops at 0, 0.58 and 1; only the
            // second argument here, 0, 2, 4 or 3, tells their lambdas apart.
            scope.a(BackgroundDrawLambda(backdropGradient, 0))
        }
        10 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        11 -> {
            // The low 32 bits of scope.c.d() are reinterpreted as a Float's bit pattern, not
            // converted numerically.
            val scope = p1 as a2.g_2
            // The gradient ends at the height of the cached drawing area
            val backdropGradient = io.sentry.util.h_2.p(
                listOf(
                    d2.z_2(d2.z_2.k),
                    d2.z_2(d2.z_2.b(d2.z_2.b, 0.76f))
                ),
                0f,
                Float.fromBits((scope.c.d() and 0xffffffffL).toInt()),
                8
            )
            scope.a(BackgroundDrawLambda(backdropGradient, 1))
        }
        12 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        13 -> {
            val scope = p1 as a2.g_2
            val backdropGradient = io.sentry.util.h_2.q(
                arrayOf(
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0f),
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0.58f),
                    ComposeHelpers.pairWithSize(d2.z_2.b(d2.z_2.b, 0.75f), 1f)
                ),
                0f, 0f, 14
            )
            scope.a(BackgroundDrawLambda(backdropGradient, 2))
        }
        14 -> {
            p1 as d2.v0_2
            Unit
        }
        15 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        16 -> {
            p1 as Long
            Unit
        }
        17 -> {
            p1 as Long
            Unit
        }
        18 -> {
            val scope = p1 as a2.g_2
            val backdropGradient = io.sentry.util.h_2.q(
                arrayOf(
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0f),
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0.58f),
                    ComposeHelpers.pairWithSize(d2.z_2.b(d2.z_2.b, 0.75f), 1f)
                ),
                0f, 0f, 14
            )
            scope.a(BackgroundDrawLambda(backdropGradient, 4))
        }
        19 -> {
            val scope = p1 as a2.g_2
            val backdropGradient = io.sentry.util.h_2.q(
                arrayOf(
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0f),
                    ComposeHelpers.pairWithSize(d2.z_2.k, 0.58f),
                    ComposeHelpers.pairWithSize(d2.z_2.b(d2.z_2.b, 0.75f), 1f)
                ),
                0f, 0f, 14
            )
            scope.a(BackgroundDrawLambda(backdropGradient, 3))
        }
        20 -> {
            p1 as Long
            Unit
        }
        21 -> {
            p1 as Long
            Unit
        }
        22 -> {
            p1 as MetaPreview
            Unit
        }
        23 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        24 -> {
            (p1 as d2.v0_2).b(1.0f)
            Unit
        }
        25 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        26 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        // Kind 27 hands its Long back unchanged instead of returning Unit.
        27 -> p1 as Long
        28 -> u.d0_2.a(p1 as w1.q_2, null, null, 3)
        else -> {
            // Any kind outside 0 to 28 lands here and requires a SyncConfirmation; the result is
            // always the string "Ixrivo".
            p1 as SyncConfirmation
            val provider = ConfirmationDialog.provider
            "ixrivo".replaceFirstChar { it.uppercase() }
        }
    }
}
