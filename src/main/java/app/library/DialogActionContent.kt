/*
 * Emits the action buttons of a library dialog inside a column scope. A primary button is wired to
 * primaryAction and the focus requester, a library button is wired to secondaryAction with a
 * LibraryButtonLabel, and a third button wired to tertiaryAction sits behind the note flags. Every
 * button fills the width and uses CardColors built from the theme's onSurface and outline colours.
 * The variant field changes only the primary content singleton, the label variant and the lambda
 * keys, not the layout.
 */
package app.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.player.SwitchingComposeLambda
import app.theme.ColorsLocal
import app.ui.compose.ComposableLambdas
import app.ui.dialog.DialogComposableSingletons
import ui.shapes.CardButton
import ui.shapes.CardColors

/**
 * Action buttons of a library dialog: a focused primary button, a library button and an
 * optional third button that is only shown when one of the note flags is set.
 */
class DialogActionContent(
    val primaryAction: () -> Unit,
    val focusRequester: FocusRequester,
    val manageMode: Boolean,
    val secondaryAction: () -> Unit,
    val hasPrimaryNote: Boolean,
    val hasTertiaryNote: Boolean,
    val tertiaryEnabled: Boolean,
    val tertiaryAction: () -> Unit,
    val showBadge: Boolean,
    val showSubtitle: Boolean,
    val showIcon: Boolean,
    val variant: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Variant 0 takes the first branch, and any other value, negative ones included, takes the
     * else branch. Each branch runs its body only when shouldExecute reports a changed scope
     * argument or a composer that cannot skip. Otherwise skipToGroupEnd keeps the earlier output.
     */
    override operator fun invoke(`$this$SysalinDialog`: ColumnScope, `$composer`: Composer, `$changed`: Int) {
        val variant = this.variant
        when (variant) {
            0 -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    // With focusRequester on this modifier, a focus request made through it lands
                    // on the primary button.
                    val primaryModifier = Modifier.fillMaxWidth(1.0f).focusRequester(focusRequester)
                    // Four of the colour slots are passed as 0L. Each consume reads ColorsLocal,
                    // so a theme change recomposes these buttons.
                    val primaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    CardButton(primaryAction, primaryModifier, false, null, null, primaryColors, null, null, ComposableSingletons.primaryButtonContent, `$composer`, 0, 384, 3964)
                    val secondaryModifier = Modifier.fillMaxWidth(1.0f)
                    val secondaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    // showBadge becomes the label's manageMode and showSubtitle becomes its
                    // inLibrary. So showBadge true shows the manage-lists text whatever
                    // showSubtitle holds.
                    val secondaryLabel = ComposableLambdas.rememberLambda(-62686972, LibraryButtonLabel(0, showBadge, showSubtitle), `$composer`)
                    // The third argument is !manageMode, so manageMode true passes false, the
                    // value the primary button always passes.
                    CardButton(secondaryAction, secondaryModifier, !manageMode, null, null, secondaryColors, null, null, secondaryLabel, `$composer`, 48, 384, 3956)
                    // hasPrimaryNote false with hasTertiaryNote true still draws the third button;
                    // only both false skips it.
                    if (!hasPrimaryNote && !hasTertiaryNote) {
                        // The empty group keeps its own key in the slot table. Flipping the note
                        // flags then replaces one group with the other instead of shifting the
                        // slots after it.
                        `$composer`.startReplaceGroup(579718327)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(579090484)
                        val tertiaryModifier = Modifier.fillMaxWidth(1.0f)
                        val tertiaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                        val tertiaryLabel = ComposableLambdas.rememberLambda(-417088160, SwitchingComposeLambda(showIcon, 12), `$composer`)
                        CardButton(tertiaryAction, tertiaryModifier, !tertiaryEnabled, null, null, tertiaryColors, null, null, tertiaryLabel, `$composer`, 48, 384, 3956)
                        `$composer`.endReplaceGroup()
                    }
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
            else -> {
                if (`$composer`.shouldExecute((`$changed` and 0x11) != 16, `$changed` and 1)) {
                    val primaryModifier = Modifier.fillMaxWidth(1.0f).focusRequester(focusRequester)
                    val primaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    // This branch takes its primary content from DialogComposableSingletons
                    // instead of ComposableSingletons. The remaining steps mirror variant 0 with
                    // other keys and selector numbers.
                    CardButton(primaryAction, primaryModifier, false, null, null, primaryColors, null, null, DialogComposableSingletons.primaryButtonContent, `$composer`, 0, 384, 3964)
                    val secondaryModifier = Modifier.fillMaxWidth(1.0f)
                    val secondaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                    val secondaryLabel = ComposableLambdas.rememberLambda(1772098682, LibraryButtonLabel(1, showBadge, showSubtitle), `$composer`)
                    CardButton(secondaryAction, secondaryModifier, !manageMode, null, null, secondaryColors, null, null, secondaryLabel, `$composer`, 48, 384, 3956)
                    if (!hasPrimaryNote && !hasTertiaryNote) {
                        `$composer`.startReplaceGroup(-240724561)
                        `$composer`.endReplaceGroup()
                    } else {
                        `$composer`.startReplaceGroup(-241352404)
                        val tertiaryModifier = Modifier.fillMaxWidth(1.0f)
                        val tertiaryColors = CardColors(`$composer`.consume(ColorsLocal).onSurface, `$composer`.consume(ColorsLocal).outline, 0L, 0L, 0L, 0L, `$composer`, 252)
                        val tertiaryLabel = ComposableLambdas.rememberLambda(-203121506, SwitchingComposeLambda(showIcon, 21), `$composer`)
                        CardButton(tertiaryAction, tertiaryModifier, !tertiaryEnabled, null, null, tertiaryColors, null, null, tertiaryLabel, `$composer`, 48, 384, 3956)
                        `$composer`.endReplaceGroup()
                    }
                } else {
                    `$composer`.skipToGroupEnd()
                }
            }
        }
    }
}
