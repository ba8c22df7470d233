// Only a frame for kinds of app.ui2.PreviewActionFunction (PreviewActionFunction.kt) moved aside unchanged: they
// need names that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.ui2

import androidx.compose.ui.Modifier
import app.sync2.ComposeHelpers
import app.tracking.ConfirmationDialog
import app.tracking.SyncConfirmation

internal fun PreviewActionFunction.invokePending(p1: Any?): Any? = when (kind) {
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
        28 -> u.d0_2.a(p1 as Modifier, null, null, 3)
        else -> {
            // Any kind outside 0 to 28 lands here and requires a SyncConfirmation; the result is
            // always the string "Ixrivo".
            p1 as SyncConfirmation
            val provider = ConfirmationDialog.provider
            "ixrivo".replaceFirstChar { it.uppercase() }
        }
    }
