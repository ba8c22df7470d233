/*
 * A composable lambda object whose kind field picks between two bodies. Kind 0 resolves an owner,
 * either from the default composition local or from the current lifecycle owner, and provides it
 * as LocalLifecycleOwner. It then composes PreviewContentLambda with the stored navigator, title
 * and enabled flag. Kind 1 calls AppHelpers.StreamRoute directly with the same three values.
 */
package app.navigation;

import androidx.lifecycle.ViewModelStoreOwner;

import compose.Composer;
import compose.ComposerImpl;
import compose.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdas;

import navigation.Navigator;

import app.di.PreviewContentLambda;

import app.library.AppHelpers;

import viewlifecycle.ViewLifecycleOwners;

public final class ContentComposable implements Function2 {
    public final int kind;
    public final Navigator navController;
    public final String title;
    public final boolean enabled;

    /**
     * Selects the kind 1 body, which calls StreamRoute.
     */
    public ContentComposable(Navigator navController, String title, boolean enabled, int kind) {
        this.kind = 1;
        this.navController = navController;
        this.title = title;
        this.enabled = enabled;
    }

    /**
     * Selects the kind 0 body, which sets up the lifecycle owner before composing the preview
     * content.
     */
    public ContentComposable(Navigator navController, String title, boolean enabled) {
        this.kind = 0;
        this.navController = navController;
        this.title = title;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer intObj = (Integer) obj2;
        switch (kind) {
            case 0: {
                int v = intObj.intValue();
                // The low two bits of the changed mask equal 2 when nothing changed and the caller
                // allows skipping, so any other value forces the body to run.
                boolean changed = (v & 3) != 2;
                int skipFlag = v & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(skipFlag, changed)) {
                    ViewModelStoreOwner currentLifecycle = (ViewModelStoreOwner) composerImpl.consume(CompositionLocalDefaults.getDefaultLocal());
                    // With no value in the default local, the composition's current lifecycle
                    // owner is used instead, and composition fails if that is null as well.
                    if (currentLifecycle == null) {
                        // The two branches open replace groups with different keys, so the slot
                        // table can tell them apart; the single end(false) below closes whichever
                        // group was opened.
                        composerImpl.startReplaceGroup(541429944);
                        currentLifecycle = ViewLifecycleOwners.currentLifecycleOwner(composer);
                        if (currentLifecycle == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                    } else {
                        composerImpl.startReplaceGroup(541428363);
                    }
                    composerImpl.end(false);
                    ComposerKt.compositionLocalProvider(ViewLifecycleOwners.LocalLifecycleOwner.provides(currentLifecycle),
                            ComposableLambdas.composableLambda(-1654840086,
                                    new PreviewContentLambda(this.navController, this.title, this.enabled, 1, (byte) 0),
                                    composer),
                            composer, 56);
                } else {
                    // Skipping keeps the earlier output when the inputs are unchanged.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // updateChangedFlags(1) builds a changed mask with the force bit set, so
                // StreamRoute recomposes in full.
                int changed = ComposerKt.updateChangedFlags(1);
                intObj.intValue();
                AppHelpers.StreamRoute(this.navController, this.title, this.enabled, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
