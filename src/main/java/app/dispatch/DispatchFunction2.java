/*
 * Packs two argument objects, an int mask and a branch id into one Function2, so a composable can
 * be run again later with the same inputs and a new Composer. invoke switches on $id, casts
 * $modifier and $sessionState to the types that branch's target expects, and calls the target with
 * the Composer it was given. The link between an id and its slot types is kept only by the
 * constructors and their callers. A wrong pairing therefore fails as a ClassCastException when
 * invoke runs, not at construction.
 */
package app.dispatch;

import app.player.SubtitleComponents;
import app.settings.AddonRepository;
import app.settings.AnimeSkipViewModel;
import app.settings.CacheRecord;
import app.settings.BellebexSettingsComponents;
import app.settings.DeviceMemory;
import ui.catalog2.ExperienceModeViewModel;
import app.settings.ThemeSettingsViewModel;
import app.settings.PrivaViaViewModel;
import app.settings.PlayerSettingsViewModel;
import app.settings.SettingsAction;
import app.settings.SettingsScreensKt;
import app.settings.StateChecks;
import app.settings.UiUtils;
import app.util2.AppUtils;
import app.navigation.NavigationHelpers;
import app.ui.detail.CatalogKt;
import androidx.compose.ui.focus.FocusRequester;
import runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import layout.Alignment;
import navigation.BackStackEntry;
import navigation.Navigator;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    /**
     * This is the caller's int mask. Depending on the branch, it is either ORed with 1 and passed
     * through updateChangedFlags, or passed unchanged as a separate trailing int.
     */
    public final int $changed1;
    /**
     * Selects the branch in invoke. Ids 0 to 13 have their own case, and any other value falls to
     * the ShuffleLoadingPlaceholder branch.
     */
    public final int $id;
    /**
     * This and $sessionState are generic argument slots: despite their names, they hold whatever
     * the branch for $id casts them to, such as a String label, a FocusRequester or a view model.
     */
    public final Object $modifier;
    public final Object $sessionState;

    public DispatchFunction2(Object modifier, Object sessionState, int changed1, int id) {
        this.$id = id;
        this.$modifier = modifier;
        this.$sessionState = sessionState;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        switch (this.$id) {
            case 0:
                final Function0 onClick = (Function0) this.$modifier;
                ComposableLambda content = (ComposableLambda) this.$sessionState;
                // Branches 0, 2, 3, 4, 7, 9, 11 and 13 OR bit 1 into $changed1 before calling
                // updateChangedFlags. With $changed1 = 6 the mask becomes updateChangedFlags(7).
                AspectMode.renderPanel(onClick, content, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 1:
                // Here the mask is a fixed updateChangedFlags(49) and $changed1 goes in as the
                // trailing int, so this branch does not follow the OR-with-1 pattern.
                SubtitleComponents.captionRow((String) this.$modifier, (ComposableLambda) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(49), this.$changed1);
                return Unit.INSTANCE;
            case 2:
                SettingsScreensKt.animeSkipScreen((AnimeSkipViewModel) this.$modifier, (FocusRequester) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 3:
                BellebexSettingsComponents.BellebexSettingsScreen((AddonRepository) this.$modifier, (FocusRequester) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 4:
                // Reads the label from $sessionState and the click action from $modifier, the
                // reverse of the slot order used by most branches. The three-argument constructor
                // fills the slots the same way.
                SettingsScreensKt.debugButton((String) this.$sessionState, (Function0) this.$modifier, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 5:
                // Branches 5, 6, 8, 10, 12 and the default pass updateChangedFlags(1) as the mask,
                // with $changed1 as a trailing plain int.
                DeviceMemory.storeValue((String) this.$modifier, (String) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
            case 6:
                final CacheRecord cacheRecord = (CacheRecord) this.$modifier;
                final Modifier2 recordModifier = (Modifier2) this.$sessionState;
                DeviceMemory.fetchRecord(cacheRecord, recordModifier, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
            case 7:
                final PrivaViaViewModel privaViaViewModel = (PrivaViaViewModel) this.$modifier;
                final FocusRequester focusRequester = (FocusRequester) this.$sessionState;
                DeviceMemory.renderPrivaVia(privaViaViewModel, focusRequester, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 8:
                DeviceMemory.bindPlayerSettings((PlayerSettingsViewModel) this.$modifier, (FocusRequester) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
            case 9:
                final ExperienceModeViewModel experienceModeViewModel = (ExperienceModeViewModel) this.$modifier;
                final FocusRequester experienceFocus = (FocusRequester) this.$sessionState;
                StateChecks.check(experienceModeViewModel, experienceFocus, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 10:
                final ThemeSettingsViewModel iconController = (ThemeSettingsViewModel) this.$modifier;
                final FocusRequester iconFocus = (FocusRequester) this.$sessionState;
                SettingsAction.renderButton(iconController, iconFocus, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
            case 11:
                final String blockText = (String) this.$modifier;
                final TextStyle textStyle = (TextStyle) this.$sessionState;
                AppUtils.renderTextBlock(blockText, textStyle, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            case 12:
                UiUtils.GradientPanel((Modifier2) this.$modifier, (String) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
            case 13:
                NavigationHelpers.renderNavHost((Navigator) this.$modifier, (BackStackEntry) this.$sessionState, (Composer) composerObject, ComposerKt.updateChangedFlags(this.$changed1 | 1));
                return Unit.INSTANCE;
            // Reached by id 14 and by any other value outside 0 to 13.
            default:
                final Alignment alignment = (Alignment) this.$modifier;
                final Modifier2 placeholderModifier = (Modifier2) this.$sessionState;
                CatalogKt.ShuffleLoadingPlaceholder(alignment, placeholderModifier, (Composer) composerObject, ComposerKt.updateChangedFlags(1), this.$changed1);
                return Unit.INSTANCE;
        }
    }

    /**
     * Uses the same slot layout as the four-argument constructor, with the caller choosing the
     * branch through id.
     */
    public DispatchFunction2(Object modifier, Object sessionState, int flags, int changed1, int id) {
        this.$id = id;
        this.$modifier = modifier;
        this.$sessionState = sessionState;
        this.$changed1 = changed1;
    }

    /**
     * Fixes id 4 and stores label in $sessionState and onClick in $modifier, which matches the
     * casts in case 4.
     */
    public DispatchFunction2(String label, int changed1, Function0 onClick) {
        this.$id = 4;
        this.$sessionState = label;
        this.$modifier = onClick;
        this.$changed1 = changed1;
    }
}
