/*
 * Adapts several composables to a two-argument function that takes a composer and a flags value
 * and returns Unit, with kind choosing the target. The four stored objects are cast back to each
 * target's parameter types inside invoke, so the kind and the constructor used must agree on what
 * sits in each field. Kind 6 calls SettingsAction.serverSignIn, kind 1 calls
 * SubtitleComponents.actionButton, and every other kind throws NotImplementedError naming the
 * kind.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.settings.ServerSignInRequest;
import app.settings.SettingsAction;
import app.settings.SettingsViewModel2;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Re-invokes one of several composables with the captured arguments; kind picks which one.
public final class DispatchLambda5 implements Function2 {
/**
 * Flags forwarded to the target. Kind 6 ORs in 1 and passes the result through g1.h_2.J, while
 * kind 1 passes it unchanged as a separate last argument.
 */
public final int $$changed;
public final Object first;
public final Object second;
public final Object third;
public final Object fourth;
public final int kind;

public DispatchLambda5(int $$changed, int kind, Object first, Object second, Object third, Function fourth) { this.kind = kind; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.$$changed = $$changed; }

/**
 * The int parameter named ignored is discarded. Only kind and $$changed keep their int values.
 */
public DispatchLambda5(Object first, Object second, Object third, Object fourth, int ignored, int $$changed, int kind) { this.kind = kind; this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.$$changed = $$changed; }

/**
 * The Function1 goes into fourth, which matches kind 6, where fourth is cast to Function1 and
 * third to Function0. Storing a value of another type there makes invoke fail with
 * ClassCastException.
 */
public DispatchLambda5(Object first, Object second, Function1 fourth, Object third, int $$changed, int kind) { this.kind = kind; this.first = first; this.second = second; this.fourth = fourth; this.third = third; this.$$changed = $$changed; }

public DispatchLambda5(Object first, Function1 fourth, Function second, Object third, int $$changed, int kind) { this.kind = kind; this.first = first; this.fourth = fourth; this.second = second; this.third = third; this.$$changed = $$changed; }
    /**
     * The composer argument must be a Composer and the second argument an Integer. Each branch
     * checks this by a cast before calling its composable.
     */
    @Override public final Object invoke(Object composer, Object changed) {
        switch (kind) {
        // Kinds 0, 2-5, 7-9 and the default stand in left-out DispatchLambda5Pending.java: the composables they call
        // (EpisodesPanelKt.seasonTabs, LifecycleObserverKt, DeviceMemory.layoutSettings/consentSection/p2pSettings,
        // settings.SettingsRows/ContentCards, AppHelpers2.RenderStyledText, CollectionItemComposables.collectionItem)
        // are not in the build in these forms.
        case 6: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).intValue();
            // The arguments are mapped as first to the request, second to the view model, fourth
            // to the Function1 and third to the Function0. Fourth is passed ahead of third.
            SettingsAction.serverSignIn((ServerSignInRequest) this.first, (SettingsViewModel2) second, (Function1) fourth, (Function0) third, $composer, g1.h_2.J($$changed | 1));
            return Unit.INSTANCE;
        }
        case 1: {
            Composer $composer = (Composer) composer;
            ((Integer) changed).getClass();
            // Here third must be a Function0 and fourth a Modifier. The flags slot is built from
            // the literal 1, and $$changed follows as its own argument.
            SubtitleComponents.actionButton((j2.e_2) this.first, (String) second, (Function0) third, (Modifier) fourth, $composer, g1.h_2.J(1), $$changed);
            return Unit.INSTANCE;
        }
        default:
            throw new kotlin.NotImplementedError("DispatchLambda5 kind " + kind + ": see DispatchLambda5Pending.java");
        }
    }
}
