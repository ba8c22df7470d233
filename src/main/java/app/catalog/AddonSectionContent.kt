/*
 * Draws the card for installing an addon from a URL. InstallCard wraps InstallCardContent in a
 * themed card, and the content shows a title, a row with a focusable surface around AddonUrlField
 * next to an install button, and an error line below. The surface, the field and the button are
 * linked through isEditingUrl, keyboardController and three focus requesters. Clicking the surface
 * turns editing on. Pressing install hides the keyboard, ends editing, starts
 * viewModel.installAddon() and puts focus back on the button. Whether the button is enabled and
 * whether the error shows are read from uiState.value.
 */
package app.catalog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import app.theme.AppRadius
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.theme.LocalFocusBorder
import com.sysalin.tv.R

/**
 * Gets its focus requesters and shared state from the caller, so focus and edit state stay in sync
 * with the other sections of the list.
 */
class AddonSectionContent(
    private val urlFieldFocusRequester: FocusRequester,
    private val installButtonFocusRequester: FocusRequester,
    private val viewModel: AddonViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val isEditingUrl: MutableState<Boolean>,
    private val textFieldFocusRequester: FocusRequester,
    private val uiState: MutableState<AddonManagerUiState>,
) {

    /**
     * animateContentSize makes the card grow and shrink smoothly when the error message appears or
     * disappears.
     */
    @Composable
    fun InstallCard() {
        Card(
            modifier = Modifier.fillMaxWidth().animateContentSize(),
            colors = CardDefaults.cardColors(containerColor = LocalAppColors.current.cardBackground),
            shape = RoundedCornerShape(AppRadius.card),
        ) {
            InstallCardContent()
        }
    }

    /**
     * Declared on ColumnScope so it can be called inside the Card's content lambda, which supplies
     * that scope.
     */
    @Composable
    private fun ColumnScope.InstallCardContent() {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(
                text = stringResource(R.string.addon_install_title),
                color = LocalAppColors.current.textPrimary,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            val spacing = AppSpacing
            Spacer(modifier = Modifier.height(spacing.md))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val cornerRadius = AppRadius.card
                // D-pad focus lands on this surface through urlFieldFocusRequester. focusedScale
                // 1f stops it from growing, so only the border shows focus: the xxs focus stroke
                // replaces the borderWidth idle stroke, and both use the card radius.
                Surface(
                    onClick = { isEditingUrl.value = true },
                    modifier = Modifier.weight(1f).focusRequester(urlFieldFocusRequester),
                    shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(cornerRadius)),
                    colors = ClickableSurfaceDefaults.colors(
                        containerColor = LocalAppColors.current.surface,
                        focusedContainerColor = LocalAppColors.current.surface,
                    ),
                    scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
                    border = ClickableSurfaceDefaults.border(
                        border = Border(
                            border = BorderStroke(spacing.borderWidth, LocalAppColors.current.border),
                            shape = RoundedCornerShape(cornerRadius),
                        ),
                        focusedBorder = Border(
                            border = LocalFocusBorder.current.stroke(spacing.xxs, 1f),
                            shape = RoundedCornerShape(cornerRadius),
                        ),
                    ),
                ) {
                    // The field has its own requester, separate from the surface's. It also gets
                    // the install button's requester, which it can move focus to.
                    AddonUrlField(
                        viewModel,
                        textFieldFocusRequester,
                        keyboardController,
                        uiState,
                        isEditingUrl,
                        installButtonFocusRequester,
                    )
                }
                // The keyboard is hidden and editing ends before the install starts. Focus then
                // goes to the button, which stays the focused element after the field closes.
                Button(
                    onClick = {
                        keyboardController?.hide()
                        isEditingUrl.value = false
                        viewModel.installAddon()
                        installButtonFocusRequester.requestFocus()
                    },
                    enabled = !uiState.value.isInstalling,
                    modifier = Modifier
                        .focusRequester(installButtonFocusRequester)
                        .semantics { role = Role.Button },
                    shape = ButtonDefaults.shape(shape = RoundedCornerShape(cornerRadius)),
                    colors = ButtonDefaults.colors(
                        containerColor = LocalAppColors.current.accent,
                        contentColor = LocalAppColors.current.textPrimary,
                        focusedContainerColor = LocalAppColors.current.focusedSurface,
                        focusedContentColor = LocalAppColors.current.onFocusedSurface,
                    ),
                ) {
                    InstallButtonLabel(uiState)
                }
            }
            // Visible exactly while installError is non-null; the enter and exit animations pair
            // with the card's animateContentSize.
            AnimatedVisibility(visible = uiState.value.installError != null) {
                InstallErrorMessage(uiState)
            }
        }
    }
}
