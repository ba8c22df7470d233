/*
 * Replays ChapterListFilter.ChapterPanel with the stored viewModel and modifier as a Function2
 * taking a Composer and an Integer. classId comes from the constructor, but both switch branches
 * make the same call, so any value behaves alike.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateLambda implements Function2 {
    public final int classId;
    public final PlayerViewModel2 viewModel;
    public final Modifier modifier;
    public final int flags;

    /**
     * classId is the last constructor argument, after flags, unlike the constructors that fix it
     * inside the body.
     */
    public UpdateLambda(PlayerViewModel2 viewModel, Modifier modifier, int flags, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        // obj2 must be a non-null Integer, or the cast on the next line throws before ChapterPanel
        // runs.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (classId) {
            case 0: {
                int changed = g1.h_2.J(this.flags | 1);
                ChapterListFilter.ChapterPanel(this.viewModel, this.modifier);
                return Unit.INSTANCE;
            }
            default: {
                int changed = g1.h_2.J(this.flags | 1);
                ChapterListFilter.ChapterPanel(this.viewModel, this.modifier);
                return Unit.INSTANCE;
            }
        }
    }
}
