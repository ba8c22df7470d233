// Only a frame for kinds 0, 2-5, 7-9 and the default of app.player.DispatchLambda5 (DispatchLambda5.java) moved aside
// unchanged: they call EpisodesPanelKt.seasonTabs with (composer, changed) it does not take, LifecycleObserverKt,
// DeviceMemory.layoutSettings/consentSection/p2pSettings, settings.SettingsRows, settings.ContentCards,
// AppHelpers2.RenderStyledText and CollectionItemComposables.collectionItem in this form, which the build lacks; the
// class and method lines around them are only a frame.
package app.player;

import coil3.compose.AsyncImagePainter;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.ui.collections.CollectionItemComposables;
import errors.ErrorMessage;
import lifecycle.LifecycleObserverKt;
import app.settings.ConsentOption;
import settings.ContentCards;
import settings.ContentRepository;
import app.settings.DeviceMemory;
import app.settings.LayoutSettingsUiState;
import app.settings.P2pSettingsUi;
import app.settings.ServerSignInRequest;
import app.settings.SettingsAction;
import settings.SettingsRows;
import app.settings.SettingsViewModel2;
import styling.StyledTextOptions;
import app.util2.AppHelpers2;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Turns a DispatchLambda5 into one composable call: its kind picks the composable, and its four
 * stored values become that call's arguments.
 */
final class DispatchLambda5Pending {
    /**
     * Reads the instance's fields once, then runs the branch for its kind and returns
     * Unit.INSTANCE. The composer must be a Composer, or the cast throws ClassCastException. The
     * changed value must be a non-null Integer, or the cast throws ClassCastException or the call
     * on it throws NullPointerException.
     */
    static Object invokePending(DispatchLambda5 self, Object composer, Object changed) {
        int kind = self.kind;
        // The composables get the stored change flags, not the changed argument. Most branches set
        // the lowest bit first, so 6 becomes 7 and 7 stays 7.
        int $$changed = self.$$changed;
        Object first = self.first;
        Object second = self.second;
        Object third = self.third;
        Object fourth = self.fourth;
        // Kinds 1 and 6, like any value not listed, run the default branch.
        switch (kind) {
        case 9: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            // Unlike the other branches, this one passes g1.h_2.J(1) and then the stored flags
            // unchanged as a further last argument.
            AppHelpers2.RenderStyledText((String) first, (ErrorMessage) second, (h3.s0_2) third, (StyledTextOptions) fourth, $composer, g1.h_2.J(1), $$changed);
            return Unit.INSTANCE;
        }
        case 8: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            ContentCards.contentCard((ContentRepository) first, (AsyncImagePainter) second, (Function0) third, (q1.t_2) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 7: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            SettingsRows.actionRow((String) first, (Function0) second, (Modifier) third, (Function0) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 5: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).intValue();
            // The stored values do not go in field order here: fourth comes second, then second
            // and third. Changing how the fields are filled means changing this order too.
            DeviceMemory.p2pSettings((P2pSettingsUi) first, (Function1) fourth, (Function1) second, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 4: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            // Here too fourth comes before third, with first and second in their own places.
            DeviceMemory.consentSection((ConsentOption) first, (P2pSettingsUi) second, (Function1) fourth, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 3: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).intValue();
            // Fourth goes second, second goes third, and third, a FocusRequester, goes last.
            DeviceMemory.layoutSettings((LayoutSettingsUiState) first, (Function1) fourth, (Function0) second, (FocusRequester) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 2: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            // The flags are worked out before the call, and second goes through uncast as a plain
            // Object.
            int $changed = g1.h_2.J($$changed | 1);
            LifecycleObserverKt.observeLifecycle((Boolean) first, second, (androidx.lifecycle.x_2) third, (Function1) fourth, $composer, $changed);
            return Unit.INSTANCE;
        }
        case 0: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).intValue();
            // Second is cast rather than unboxed, so it may be an Integer or null.
            EpisodesPanelKt.seasonTabs((List) first, (Integer) second, (FocusRequester) third, (Function1) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        default: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).intValue();
            // Third, a String, follows fourth, the Function1, in the call.
            CollectionItemComposables.collectionItem((String) first, (String) second, (Function1) fourth, (String) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        }
    }
}
