/*
 * Packs one of several composable calls into a Function2 chosen by $$id. It stores a boolean, one
 * object argument and a changed mask. Id 0 draws an auto-play option from an AutoPlayConfig. The
 * default branch, reached by id 3 and every id other than 0 to 2, draws the update install
 * progress with the stored callback.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.ui.dialog.UpdateUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCall implements Function2 {
    public final int $$id;
    /**
     * Despite its name, this slot holds the AutoPlayConfig for id 0 and the progress callback for
     * the default branch, so the cast in invoke depends on $$id.
     */
    public final Object $updateProgress;
    public final boolean $loading;
    public final int $$changed;

    /**
     * General form: target goes into $updateProgress and must match the type that the chosen id
     * casts it to.
     */
    public ComposableCall(boolean loading, Object target, int changed, int id) {
        this.$$id = id;
        this.$updateProgress = target;
        this.$loading = loading;
        this.$$changed = changed;
    }

    /**
     * Shortcut for the progress case; id 3 has no case of its own and falls into the default
     * branch of invoke.
     */
    public ComposableCall(boolean loading, Function0 onProgress, int changed) {
        this.$$id = 3;
        this.$loading = loading;
        this.$updateProgress = onProgress;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$id) {
            case 0: {
                AutoPlayConfig autoPlayConfig = (AutoPlayConfig) this.$updateProgress;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The stored changed mask is ORed with 1 before it passes through g1.h_2.J and on
                // to autoPlayOption.
                int changed = g1.h_2.J(this.$$changed | 1);
                ComposableHost.autoPlayOption(autoPlayConfig, this.$loading, composer, changed);
                return Unit.INSTANCE;
            }
            // Ids 1 and 2 stand in left-out ComposableCallPending.java: settings.SettingsRows exists in no file.
            case 1:
            case 2:
                throw new kotlin.NotImplementedError("ComposableCall id " + this.$$id + ": see ComposableCallPending.java");
            default: {
                Function0 onProgress = (Function0) this.$updateProgress;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.$$changed | 1);
                // The install progress ring is written without the composer and changed flags it was lowered with.
                UpdateUiKt.InstallProgress(this.$loading, onProgress);
                return Unit.INSTANCE;
            }
        }
    }
}
