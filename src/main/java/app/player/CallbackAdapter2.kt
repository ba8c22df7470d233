/*
 * Adapts a nullable one-argument callback to an untyped (Any?) -> Any? function, where the integer
 * kind decides how invoke casts the input, what value it builds from it, and whether the callback
 * runs at all. Most kinds wrap an Int, Boolean or enum input in one settings action. Kinds 1, 2,
 * 3, 6 and 7 read Booleans from a b2.j0_2 input. The sync kinds add a fixed second argument chosen
 * by the branch. Most branches return Unit after the call.
 */
package app.player

import app.settings.SetCardDepthEdgeCoverage
import app.settings.SetCardDepthEdgeStrength
import app.settings.SetCardDepthEnabled
import app.settings.SetCardDepthSheenStrength
import app.settings.SetDetailPageTrailerAutoplayDelaySeconds
import app.settings.SetDiscoverLocation
import app.settings.SetFocusedPosterBackdropExpandDelaySeconds
import app.settings.SetFocusedPosterBackdropTrailerPlaybackTarget
import app.settings.SetPosterCardCornerRadius
import app.settings.SetPosterCardWidth
import app.settings.SyncCoroutineAction
import app.settings.SyncSetLambda
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget

/**
 * kind is fixed at construction, so one instance always takes the same branch. callback may be
 * null only where its branch tolerates that: kind 1 checks for null, and kinds 2 and 3 never touch
 * callback while b() is false.
 */
class CallbackAdapter2(@JvmField val kind: Int, @JvmField val callback: Function1<*, *>?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // The casts check only that callback is a Function1 and that input has the expected
        // runtime class. Function parameter types and Set element types are erased, so a callback
        // of the wrong type is not detected here.
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // input may be null here and is passed on unchanged.
            0 -> {
                (callback as (String?) -> Unit)(input as String?)
                Unit
            }

            1 -> {
                // This is the only branch that checks callback for null. With a null callback, the
                // input is neither cast nor read, and the branch just returns Unit.
                if (callback != null) {
                    (callback as (Boolean) -> Unit)((input as b2.j0_2).b())
                }
                Unit
            }

            2 -> {
                // Kinds 2 and 3 differ only in the fixed string they send, and they call back only
                // when b() is true.
                if ((input as b2.j0_2).b()) {
                    (callback as (String) -> Unit)("reset")
                }
                Unit
            }

            3 -> {
                if ((input as b2.j0_2).b()) {
                    (callback as (String) -> Unit)("delay_set")
                }
                Unit
            }

            4 -> {
                (callback as (SetSubtitleTextColor) -> Unit)(
                    SetSubtitleTextColor(input as Int),
                )
                Unit
            }

            // The result comes from DslProperty.a instead of Unit.
            // Kind 5 stands in left-out CallbackAdapter2Pending.kt: it calls the QuickJS binding's minified DslProperty.a.
            5 -> TODO("CallbackAdapter2 kind 5: see CallbackAdapter2Pending.kt")
            6 -> {
                (callback as (Boolean) -> Unit)((input as b2.j0_2).b())
                Unit
            }

            // Passes true if either a() or b() is true. Because || short-circuits, b() is not
            // called when a() returns true. The first cast smart-casts input, so input.b() needs
            // no second cast.
            7 -> {
                (callback as (Boolean) -> Unit)((input as b2.j0_2).a() || input.b())
                Unit
            }

            8 -> {
                (callback as (SetFocusedPosterBackdropExpandDelaySeconds) -> Unit)(
                    SetFocusedPosterBackdropExpandDelaySeconds(input as Int),
                )
                Unit
            }

            9 -> {
                (callback as (SetFocusedPosterBackdropTrailerPlaybackTarget) -> Unit)(
                    SetFocusedPosterBackdropTrailerPlaybackTarget(
                        input as FocusedPosterTrailerPlaybackTarget,
                    ),
                )
                Unit
            }

            10 -> {
                (callback as (SetCardDepthEdgeCoverage) -> Unit)(
                    SetCardDepthEdgeCoverage(input as Int),
                )
                Unit
            }

            11 -> {
                (callback as (SetCardDepthEnabled) -> Unit)(
                    SetCardDepthEnabled(input as Boolean),
                )
                Unit
            }

            12 -> {
                (callback as (SetCardDepthEdgeStrength) -> Unit)(
                    SetCardDepthEdgeStrength(input as Int),
                )
                Unit
            }

            13 -> {
                (callback as (SetCardDepthSheenStrength) -> Unit)(
                    SetCardDepthSheenStrength(input as Int),
                )
                Unit
            }

            // Kinds 14, 15 and 16 build the same actions as kinds 10, 12 and 13, so each pair
            // sends identical values.
            14 -> {
                (callback as (SetCardDepthEdgeCoverage) -> Unit)(
                    SetCardDepthEdgeCoverage(input as Int),
                )
                Unit
            }

            15 -> {
                (callback as (SetCardDepthEdgeStrength) -> Unit)(
                    SetCardDepthEdgeStrength(input as Int),
                )
                Unit
            }

            16 -> {
                (callback as (SetCardDepthSheenStrength) -> Unit)(
                    SetCardDepthSheenStrength(input as Int),
                )
                Unit
            }

            17 -> {
                (callback as (SetPosterCardWidth) -> Unit)(
                    SetPosterCardWidth(input as Int),
                )
                Unit
            }

            18 -> {
                (callback as (SetPosterCardCornerRadius) -> Unit)(
                    SetPosterCardCornerRadius(input as Int),
                )
                Unit
            }

            19 -> {
                (callback as (SetDetailPageTrailerAutoplayDelaySeconds) -> Unit)(
                    SetDetailPageTrailerAutoplayDelaySeconds(input as Int),
                )
                Unit
            }

            20 -> {
                (callback as (SetDiscoverLocation) -> Unit)(
                    SetDiscoverLocation(input as DiscoverLocation),
                )
                Unit
            }

            // Kinds 21 to 25, 28 and the else branch differ only in SyncCoroutineAction's second
            // argument (2 to 6, then 10 and 11), and the third argument is always null. For
            // example, kind 23 with input 7 sends SyncCoroutineAction(7, 4, null).
            21 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 2, null),
                )
                Unit
            }

            22 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 3, null),
                )
                Unit
            }

            23 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 4, null),
                )
                Unit
            }

            24 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 5, null),
                )
                Unit
            }

            25 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 6, null),
                )
                Unit
            }

            // The Set<String> cast checks only that input is a Set. Kinds 26 and 27 pass 0 and 1
            // as the second argument.
            26 -> {
                (callback as (SyncSetLambda) -> Unit)(
                    SyncSetLambda(input as Set<String>, 0),
                )
                Unit
            }

            27 -> {
                (callback as (SyncSetLambda) -> Unit)(
                    SyncSetLambda(input as Set<String>, 1),
                )
                Unit
            }

            // The else branch after this one catches every kind not listed, including negative
            // values and values above 28, and passes 11.
            28 -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 10, null),
                )
                Unit
            }

            else -> {
                (callback as (SyncCoroutineAction) -> Unit)(
                    SyncCoroutineAction(input as Int, 11, null),
                )
                Unit
            }
        }
    }
}
