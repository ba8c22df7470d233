/*
 * A focus-properties block that makes the modified element unfocusable.
 */
package app.ui2

import androidx.compose.ui.focus.FocusProperties

object FocusDisabler : (FocusProperties) -> Unit {

    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = false
    }

}
