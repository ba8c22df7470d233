/*
 * Supplies two composable bodies, chosen by kind, for an addon install-URL field and its action
 * buttons. Kind 0 shows a FieldBar holding the text in state. Any other kind shows a full-width
 * row with a clear button and a restore button aligned to the end. Each click handler and modifier
 * lambda is cached in the composer's remembered slots and rebuilt only when its slot is empty or
 * the values it was keyed on changed. The FocusRequester held in modifier ties the two bodies:
 * moving focus down from the field goes to the clear button.
 */
package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.tv.material3.Button
import app.theme.LayoutTokenDefaults
import app.theme.itemSpacing

class DialogContentLambda(
    private val kind: Int,
    private val modifier: FocusRequester,
    private val viewModel: AddonViewModel,
    private val addonId: String,
    private val state: MutableState<String>,
) : (Any, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val currentValue = state.value

                // The handler is rebuilt when viewModel changed by identity, or when state or
                // addonId changed. Otherwise the remembered lambda is reused, so FieldBar keeps
                // getting the same instance across recompositions.
                val focusable = composer.changedInstance(viewModel) or composer.changed(state) or composer.changed(addonId)
                // rememberedValue reads the next slot in call order, so the sequence of these
                // reads must stay the same on every composition.
                var key = composer.rememberedValue()

                // Composer.Empty marks a slot that was never written, so the first composition
                // always builds the handler.
                if (focusable || key === Composer.Empty) {
                    // Clicking the field sends UpdateInstallUrl carrying addonId.
                    val handler = {
                        viewModel.onEvent(AddonsEvent.UpdateInstallUrl(addonId))
                    }

                    composer.updateRememberedValue(handler)
                    key = handler
                }

                // Focus properties of the field point down to the given requester
                var focusKey = composer.rememberedValue()

                // This lambda is built only while its slot is empty; it is not keyed on the
                // requester.
                if (focusKey === Composer.Empty) {
                    val focusScope: FocusProperties.() -> Unit = {
                        down = modifier
                    }

                    composer.updateRememberedValue(focusScope)
                    focusKey = focusScope
                }

                // The unchecked casts hold because each slot is written only with a lambda of the
                // matching type.
                FieldBar(
                    value = currentValue,
                    onClick = key as () -> Unit,
                    modifier = Modifier.focusProperties(focusKey as FocusProperties.() -> Unit),
                    composer = composer,
                    changed = 0,
                )
            }

            else -> {
                val sourceModifier = Modifier.fillMaxWidth(1f)
                // Buttons are packed toward the end of the row, separated by the theme's item
                // spacing.
                val contentArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.itemSpacing, Alignment.End)

                Row(
                    modifier = sourceModifier,
                    horizontalArrangement = contentArrangement,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The clear handler captures only state and is not keyed on anything, so it is
                    // created once.
                    var clearKey = composer.rememberedValue()

                    if (clearKey === Composer.Empty) {
                        val clearClick = {
                            state.value = ""
                        }

                        composer.updateRememberedValue(clearClick)
                        clearKey = clearClick
                    }

                    // Marks the clear button with the Button role for accessibility services.
                    var clearSemanticsKey = composer.rememberedValue()

                    if (clearSemanticsKey === Composer.Empty) {
                        val clearSemantics: SemanticsPropertyReceiver.() -> Unit = {
                            role = Role.Button
                        }

                        composer.updateRememberedValue(clearSemantics)
                        clearSemanticsKey = clearSemantics
                    }

                    // This button carries the shared FocusRequester, which makes it the focus
                    // target below the field. Clicking it empties the text without sending any
                    // event.
                    Button(
                        onClick = clearKey as () -> Unit,
                        modifier = Modifier
                            .focusRequester(modifier)
                            .semantics(
                                mergeDescendants = false,
                                properties = clearSemanticsKey as SemanticsPropertyReceiver.() -> Unit,
                            ),
                        content = clearButtonContent,
                    )

                    // The restore handler captures viewModel and addonId, so a change in either
                    // rebuilds it.
                    val restoreChecked = composer.changedInstance(viewModel) or composer.changed(addonId)
                    var restoreKey = composer.rememberedValue()

                    if (restoreChecked || restoreKey === Composer.Empty) {
                        // Restore writes addonId back into the text and sends the same
                        // UpdateInstallUrl event as the field click.
                        val restoreClick = {
                            state.value = addonId
                            viewModel.onEvent(AddonsEvent.UpdateInstallUrl(addonId))
                        }

                        composer.updateRememberedValue(restoreClick)
                        restoreKey = restoreClick
                    }

                    var restoreSemanticsKey = composer.rememberedValue()

                    if (restoreSemanticsKey === Composer.Empty) {
                        val restoreSemantics: SemanticsPropertyReceiver.() -> Unit = {
                            role = Role.Button
                        }

                        composer.updateRememberedValue(restoreSemantics)
                        restoreSemanticsKey = restoreSemantics
                    }

                    // Unlike the clear button, this one has no focus requester attached.
                    Button(
                        onClick = restoreKey as () -> Unit,
                        modifier = Modifier.semantics(
                            mergeDescendants = false,
                            properties = restoreSemanticsKey as SemanticsPropertyReceiver.() -> Unit,
                        ),
                        content = restoreButtonContent,
                    )
                }
            }
        }
    }
}
