/*
 * Bundles up to four arguments and two int masks into a Function2 whose invoke renders one of four
 * composables with the Composer it receives. Each typed constructor fixes $id and fills the
 * generic slots $modifier, $sessionState and $value in the layout its branch casts back. $title
 * always holds a String. Since $id is set only in the constructors, adding a branch also means
 * adding a constructor that fills the slots to match.
 */
package app.dispatch;

import app.settings.SettingsComponents;
import app.util2.CommonHelpersKt;
import app.util2.OverlayHelpers;
import runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import controls.PlayerControls;
import errors.ErrorMessage;
import render.RenderContext;
import party.ActiveParty;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ParamLambda2 implements Function2 {
    /**
     * Passed unchanged as the trailing argument in branches 0 to 2. In the default branch it
     * becomes the mask instead.
     */
    public final int $changed1;
    public final int $id;
    public final Object $modifier;
    public final Object $sessionState;
    public final String $title;
    public final Object $value;
    /**
     * In branches 0 to 2 this is ORed with 1 and passed through updateChangedFlags. The default
     * branch passes it to renderOverlay as a plain int right after the title.
     */
    public final int $valueRemainder;

    /**
     * Builds branch 0, with the party in $modifier and the two callbacks in $sessionState and
     * $value, in the order renderActiveParty takes them.
     */
    public ParamLambda2(ActiveParty activeParty, Function1 firstCallback, Function1 secondCallback, String title, int valueRemainder, int changed1) {
        this.$id = 0;
        this.$modifier = activeParty;
        this.$sessionState = firstCallback;
        this.$value = secondCallback;
        this.$title = title;
        this.$valueRemainder = valueRemainder;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (this.$id) {
            case 0:
                ActiveParty activeParty = (ActiveParty) this.$modifier;
                Function1 firstCallback = (Function1) this.$sessionState;
                Function1 secondCallback = (Function1) this.$value;
                // With $valueRemainder = 8 the mask becomes updateChangedFlags(9), and $changed1
                // follows unchanged.
                AspectMode.renderActiveParty(activeParty, firstCallback, secondCallback, (String) this.$title, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$valueRemainder | 1), this.$changed1);
                return Unit.INSTANCE;
            case 1:
                final Modifier2 cardModifier = (Modifier2) this.$modifier;
                final String subtitle = (String) this.$sessionState;
                SettingsComponents.settingsCard(cardModifier, (String) this.$title, subtitle, (ComposableLambda) this.$value, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$valueRemainder | 1), this.$changed1);
                return Unit.INSTANCE;
            case 2:
                final ErrorMessage errorMessage = (ErrorMessage) this.$modifier;
                final TextStyle textStyle = (TextStyle) this.$sessionState;
                final Function4 itemContent = (Function4) this.$value;
                CommonHelpersKt.RenderTaskItem((String) this.$title, errorMessage, textStyle, itemContent, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$valueRemainder | 1), this.$changed1);
                return Unit.INSTANCE;
            // Used by id 3 from the last constructor and by any other id. The two ints swap roles
            // here, so $changed1 | 1 becomes the mask.
            default:
                ErrorMessage overlayError = (ErrorMessage) this.$modifier;
                PlayerControls playerControls = (PlayerControls) this.$sessionState;
                RenderContext renderContext = (RenderContext) this.$value;
                OverlayHelpers.renderOverlay(overlayError, (String) this.$title, this.$valueRemainder, playerControls, renderContext, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds branch 2, with the error in $modifier, the text style in $sessionState and the item
     * content in $value.
     */
    public ParamLambda2(String title, ErrorMessage errorMessage, TextStyle textStyle, Function4 itemContent, int valueRemainder, int changed1) {
        this.$id = 2;
        this.$title = title;
        this.$modifier = errorMessage;
        this.$sessionState = textStyle;
        this.$value = itemContent;
        this.$valueRemainder = valueRemainder;
        this.$changed1 = changed1;
    }

    /**
     * Builds branch 1, with the subtitle in $sessionState and the composable content in $value.
     */
    public ParamLambda2(Modifier2 modifier, String title, String subtitle, ComposableLambda content, int valueRemainder, int changed1) {
        this.$id = 1;
        this.$modifier = modifier;
        this.$title = title;
        this.$sessionState = subtitle;
        this.$value = content;
        this.$valueRemainder = valueRemainder;
        this.$changed1 = changed1;
    }

    /**
     * Builds branch 3. Here valueRemainder carries an ordinary int that renderOverlay receives
     * right after the title.
     */
    public ParamLambda2(ErrorMessage errorMessage, String title, int valueRemainder, PlayerControls playerControls, RenderContext renderContext, int changed1) {
        this.$id = 3;
        this.$modifier = errorMessage;
        this.$title = title;
        this.$valueRemainder = valueRemainder;
        this.$sessionState = playerControls;
        this.$value = renderContext;
        this.$changed1 = changed1;
    }
}
