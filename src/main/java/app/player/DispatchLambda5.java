package app.player;

import coil3.compose.AsyncImagePainter;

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

// Re-invokes one of several composables with the captured arguments; kind picks which one.
public final class DispatchLambda5 implements Function2 {
public final int $$changed;
public final Object first;
public final Object second;
public final Object third;
public final Object fourth;
public final int kind;

/**
 * The four constructors fill the same four fields but take their arguments in different orders, so
 * keep each call site matched to its overload.
 */
public DispatchLambda5(int $$changed, int kind, Object first, Object second, Object third, Function fourth) { this.kind = kind; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.$$changed = $$changed; }

/**
 * The fifth int argument is dropped; only $$changed and kind are stored.
 */
public DispatchLambda5(Object first, Object second, Object third, Object fourth, int ignored, int $$changed, int kind) { this.kind = kind; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.$$changed = $$changed; }

public DispatchLambda5(Object first, Object second, Function1 fourth, Object third, int $$changed, int kind) { this.kind = kind; this.first = first; this.second = second; this.fourth = fourth; this.third = third; this.$$changed = $$changed; }

public DispatchLambda5(Object first, Function1 fourth, Function second, Object third, int $$changed, int kind) { this.kind = kind; this.first = first; this.fourth = fourth; this.second = second; this.third = third; this.$$changed = $$changed; }
    /**
     * The changed argument is only unboxed, never used, so it must be a non-null Integer or every
     * branch throws.
     */
    @Override public final Object invoke(Object composer, Object changed) {
        switch (kind) {
        case 9: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            // Cases 9 and 1 pass g1.h_2.J(1) and the raw $$changed as separate arguments, unlike
            // the other cases, which pass $$changed | 1 (e.g. 6 becomes 7).
            AppHelpers2.RenderStyledText((String) this.first, (ErrorMessage) second, (h3.s0_2) third, (StyledTextOptions) fourth, $composer, g1.h_2.J(1), $$changed);
            return Unit.INSTANCE;
        }
        case 8: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            ContentCards.contentCard((ContentRepository) this.first, (AsyncImagePainter) second, (Function0) third, (q1.t_2) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 7: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            SettingsRows.actionRow((String) this.first, (Function0) second, (w1.q_2) third, (Function0) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 6: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).intValue();
            // The argument order differs from the field order here: fourth goes before third.
            SettingsAction.serverSignIn((ServerSignInRequest) this.first, (SettingsViewModel2) second, (Function1) fourth, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 5: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).intValue();
            // The order here is fourth, then second, then third.
            DeviceMemory.p2pSettings((P2pSettingsUi) this.first, (Function1) fourth, (Function1) second, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 4: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            // The order here is second, then fourth, then third.
            DeviceMemory.consentSection((ConsentOption) this.first, (P2pSettingsUi) second, (Function1) fourth, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 3: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).intValue();
            // The order here is fourth, then second, then third.
            DeviceMemory.layoutSettings((LayoutSettingsUiState) this.first, (Function1) fourth, (Function0) second, (b2.a0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 2: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            int $changed = g1.h_2.J($$changed | 1);
            // The second field is passed without a cast, so any type reaches observeLifecycle.
            LifecycleObserverKt.observeLifecycle((Boolean) this.first, this.second, (androidx.lifecycle.x_2) third, (Function1) fourth, $composer, $changed);
            return Unit.INSTANCE;
        }
        case 1: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).getClass();
            // The order is first, second, third, then fourth, with the same split change arguments
            // as case 9.
            SubtitleComponents.actionButton((j2.e_2) this.first, (String) second, (Function0) third, (w1.q_2) fourth, $composer, g1.h_2.J(1), $$changed);
            return Unit.INSTANCE;
        }
        case 0: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).intValue();
            EpisodesPanelKt.seasonTabs((List) this.first, (Integer) second, (b2.a0) third, (Function1) fourth, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        // Every kind outside 0 to 9, including negatives, ends up here.
        default: {
            g1.n_2 $composer = (g1.n_2) composer;
            ((Integer) changed).intValue();
            // The order here is first, second, fourth, then third.
            CollectionItemComposables.collectionItem((String) this.first, (String) second, (Function1) fourth, (String) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        }
    }
}
