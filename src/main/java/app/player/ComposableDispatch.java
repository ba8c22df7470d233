/*
 * Defers one of three settings or dialog composables until invoke is called with a composer,
 * chosen by $$id. Ids 0 and 1 wrap the stored q1.t_2 content in a no-argument lambda that calls it
 * with the same composer and a zero mask. That lambda goes to a setting row for id 0 and to a
 * settings group for id 1. Id 2 draws an update-dialog action button from a painter, a label and a
 * click callback.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.dialog.UpdateUiKt;
import app.settings.SettingsComponents;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatch implements Function2 {
    public final int $$id;
    /**
     * Holds the row modifier for id 0, the group subtitle string for id 1 and the j2.e_2 painter
     * for id 2.
     */
    public final Object $$default;
    public final Object $text;
    /**
     * Typed as kotlin.Function so that one slot can carry the q1.t_2 content of ids 0 and 1 or the
     * Function0 click of id 2.
     */
    public final Function $value;
    public final boolean $loading;
    public final int $$changed;
    public final int $$force;

    public ComposableDispatch(String text, boolean loading, Modifier itemModifier, q1.t_2 content, int changed, int force) {
        this.$$id = 0;
        this.$text = text;
        this.$loading = loading;
        this.$$default = itemModifier;
        this.$value = content;
        this.$$changed = changed;
        this.$$force = force;
    }

    /**
     * General form with an explicit id. content is declared as Function2, but invoke casts $value
     * to q1.t_2 for ids 0 and 1, so for those ids the value passed must also be a q1.t_2.
     */
    public ComposableDispatch(Object text, Object extra, boolean loading, Function2 content, int changed, int force, int id) {
        this.$$id = id;
        this.$text = text;
        this.$$default = extra;
        this.$loading = loading;
        this.$value = content;
        this.$$changed = changed;
        this.$$force = force;
    }

    public ComposableDispatch(j2.e_2 painter, String text, Function0 onClick, boolean loading, int changed, int force) {
        this.$$id = 2;
        this.$$default = painter;
        this.$text = text;
        this.$value = onClick;
        this.$loading = loading;
        this.$$changed = changed;
        this.$$force = force;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$id) {
            case 0: {
                String text = (String) this.$text;
                Modifier itemModifier = (Modifier) this.$$default;
                q1.t_2 content = (q1.t_2) this.$value;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.$$changed | 1);
                // The lambda captures this invocation's composer, so the content draws into the
                // same composition whenever settingRow calls it. The content receives 0 as its
                // mask, not the stored $$changed.
                SubtitleComponentsKt.settingRow(text, this.$loading, itemModifier, () -> { content.invoke(composer, 0); return Unit.INSTANCE; });
                return Unit.INSTANCE;
            }
            case 1: {
                String title = (String) this.$text;
                String subtitle = (String) this.$$default;
                q1.t_2 content = (q1.t_2) this.$value;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.$$changed | 1);
                // Same wrapping as id 0, with the stored subtitle string taking the place of the
                // modifier.
                SettingsComponents.settingsGroup(title, subtitle, this.$loading, () -> { content.invoke(composer, 0); return Unit.INSTANCE; });
                return Unit.INSTANCE;
            }
            case 2: {
                j2.e_2 painter = (j2.e_2) this.$$default;
                String text = (String) this.$text;
                Function0 onClick = (Function0) this.$value;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.$$changed | 1);
                // $loading, which every branch reads, is passed here as the button's last
                // argument.
                UpdateUiKt.ActionButton(painter, text, onClick, this.$loading);
                return Unit.INSTANCE;
            }
            // Id 3 and any larger id stand in left-out ComposableDispatchPending.java: CollectionItemComposables.collectionItem exists in no file.
            default:
                throw new kotlin.NotImplementedError("ComposableDispatch id " + this.$$id + ": see ComposableDispatchPending.java");
        }
    }
}
