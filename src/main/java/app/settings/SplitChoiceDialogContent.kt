/*
 * Renders a two-button row for dialogs in one of three layouts, chosen by a variant that is fixed
 * when the object is built. The three public constructors take the same parameter types, and the
 * position of the FocusRequester picks the variant. In every layout the primary callback goes on
 * the first button and the secondary callback on the second. Only labels, widths, shapes, colors
 * and the button that carries the requester differ between layouts.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import app.theme.ErrorColor
import app.theme.LayoutTokenDefaults
import app.theme.LocalAppColors

class SplitChoiceDialogContent private constructor(
    private val variant: Int,
    private val focusRequester: FocusRequester,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {

    /**
     * Requester first gives variant 1: a circular accent Confirm button that holds the requester,
     * then a circular Cancel button.
     */
    constructor(
        focusRequester: FocusRequester,
        onPrimaryClick: () -> Unit,
        onSecondaryClick: () -> Unit,
    ) : this(1, focusRequester, onPrimaryClick, onSecondaryClick)

    /**
     * Requester in the middle gives variant 2, which is drawn by the else branch: Cancel holds the
     * requester and Remove is the second button.
     */
    constructor(
        onPrimaryClick: () -> Unit,
        focusRequester: FocusRequester,
        onSecondaryClick: () -> Unit,
    ) : this(2, focusRequester, onPrimaryClick, onSecondaryClick)

    /**
     * Requester last gives variant 0: Rating and Percentage share the width, and Percentage holds
     * the requester.
     */
    constructor(
        onPrimaryClick: () -> Unit,
        onSecondaryClick: () -> Unit,
        focusRequester: FocusRequester,
    ) : this(0, focusRequester, onPrimaryClick, onSecondaryClick)

    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.spacing.buttonSpacing),
        ) {
            // Only the constructors set variant, so the else branch in practice serves variant 2.
            when (variant) {
                0 -> {
                    // Both buttons share the width; the second one takes the focus.
                    Button(
                        onClick = onPrimaryClick,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.colors(
                            containerColor = LocalAppColors.current.buttonContainer,
                            contentColor = LocalAppColors.current.buttonContent,
                        ),
                    ) {
                        Text("Rating")
                    }
                    Button(
                        onClick = onSecondaryClick,
                        modifier = Modifier.weight(1f).focusRequester(focusRequester),
                        colors = ButtonDefaults.colors(
                            containerColor = LocalAppColors.current.buttonContainer,
                            contentColor = LocalAppColors.current.buttonContent,
                        ),
                    ) {
                        Text("Percentage")
                    }
                }
                1 -> {
                    // Variant 1 buttons have no weight, so they keep their natural width and sit
                    // together at the start of the row.
                    Button(
                        onClick = onPrimaryClick,
                        modifier = Modifier.focusRequester(focusRequester),
                        shape = ButtonDefaults.shape(shape = CircleShape),
                        colors = ButtonDefaults.colors(
                            containerColor = themeColors().accentContainer,
                            contentColor = themeColors().accentContent,
                            focusedContainerColor = themeColors().accentFocusedContainer,
                            focusedContentColor = themeColors().accentFocusedContent,
                        ),
                    ) {
                        Text("Confirm")
                    }
                    Button(
                        onClick = onSecondaryClick,
                        shape = ButtonDefaults.shape(shape = CircleShape),
                        colors = ButtonDefaults.colors(
                            containerColor = themeColors().buttonContainer,
                            contentColor = themeColors().buttonContent,
                            focusedContainerColor = themeColors().buttonFocusedContainer,
                            focusedContentColor = themeColors().buttonFocusedContent,
                        ),
                    ) {
                        Text("Cancel")
                    }
                }
                else -> {
                    Button(
                        onClick = onPrimaryClick,
                        modifier = Modifier.weight(1f).focusRequester(focusRequester),
                        colors = ButtonDefaults.colors(
                            containerColor = LocalAppColors.current.buttonContainer,
                            contentColor = LocalAppColors.current.buttonContent,
                        ),
                    ) {
                        Text("Cancel")
                    }
                    // Destructive choice: tinted background with red text.
                    Button(
                        onClick = onSecondaryClick,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.colors(
                            containerColor = ErrorColor.copy(alpha = 0.25f),
                            contentColor = Color(0xFFF44336),
                        ),
                    ) {
                        Text("Remove")
                    }
                }
            }
        }
    }
}
