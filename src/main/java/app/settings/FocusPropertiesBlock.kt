/*
 * Sets focus properties the same way for every variant. focusReqTune is always passed to h, and
 * focusReqFrameRate is passed to b only when it is not null, so the variant value has no effect on
 * the outcome.
 */
package app.settings

import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesBlock(
    val focusReqTune: FocusRequester,
    val focusReqFrameRate: FocusRequester?,
    val variant: Int,
) : Function1<b2.t_2, Unit> {

    override fun invoke(focusPropertiesScope: b2.t_2) {
        when (variant) {
            0 -> {
                focusPropertiesScope.h(focusReqTune)
                val next = focusReqFrameRate
                // A null frame-rate requester just skips the b call.
                if (next != null) {
                    focusPropertiesScope.b(next)
                }
            }
            1 -> {
                focusPropertiesScope.h(focusReqTune)
                val next = focusReqFrameRate
                if (next != null) {
                    focusPropertiesScope.b(next)
                }
            }
            else -> {
                focusPropertiesScope.h(focusReqTune)
                val next = focusReqFrameRate
                if (next != null) {
                    focusPropertiesScope.b(next)
                }
            }
        }
    }
}
