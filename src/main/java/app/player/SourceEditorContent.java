/*
 * Composable lambda that renders one of several small pieces of content chosen by kind, each
 * varied by the single boolean flag. Kind 0 shows the current time text only when flag is set, and
 * kind 1 passes flag to the auto-sync settings. Kinds 2 and 3 take the move-up or move-down vector
 * and string, with a tint picked by flag. Kind 4 shows an add icon with a save-source or
 * add-source label. Any other kind shows a fetching or fetch-URL label. The first constructor
 * fixes kind 1; the other takes kind as given.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.settings.SettingsScreensKt;
import app.sync2.ComposeHelpers;
import app.theme.ColorScheme;
import app.theme.ColorsLocal;
import app.theme.LayoutTokenDefaults;
import app.util2.CommonHelpersKt;

import com.sysalin.tv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SourceEditorContent implements Function2 {
    /**
     * Values 0 to 4 select their own branch; any other value falls to the fetch-label branch.
     */
    public final int kind;
    public final boolean flag;

    /**
     * The int argument is not stored; this form always yields kind 1, the auto-sync settings
     * branch.
     */
    public SourceEditorContent(boolean flag, int ignored) {
        this.kind = 1;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Runs the content unless the composer may skip this group.
                if (((g1.k0_2) composer).U(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    // With flag false the branch still calls d0, with its own key, and then
                    // p(false) without drawing anything, so every d0 call is matched by a p(false)
                    // on both paths.
                    if (flag) {
                        ((g1.k0_2) composer).d0(1612276004);
                        PauseScreenKt.CurrentTimeText(null, composer, 0);
                        ((g1.k0_2) composer).p(false);
                    } else {
                        ((g1.k0_2) composer).d0(1612325015);
                        ((g1.k0_2) composer).p(false);
                    }
                } else {
                    ((g1.k0_2) composer).X();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).getClass();
                // Unlike the other kinds, this branch tests no flag bits; the second argument only
                // has to be a Number.
                SettingsScreensKt.autoSyncSettings(flag, composer2, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                // The same bit test as kind 0: (flags & 3) != 2 is false only when the low two
                // bits are binary 10, as in flags 2 or 6.
                if (((g1.k0_2) composer3).U(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    j2.e_2 moveUp = z0.b_2.c();
                    String stringResource = a.a_2.T(R.string.cd_move_up, composer3);
                    long tint;
                    // flag true tints with the scheme's mutedText and false with muted, each
                    // choice between its own d0 key and p(false).
                    if (flag) {
                        ((g1.k0_2) composer3).d0(-237362413);
                        g1.c3_2 compositionLocal = ColorsLocal.colors;
                        tint = ((ColorScheme) ((g1.k0_2) composer3).j(compositionLocal)).mutedText;
                        ((g1.k0_2) composer3).p(false);
                    } else {
                        ((g1.k0_2) composer3).d0(-237363596);
                        g1.c3_2 compositionLocal2 = ColorsLocal.colors;
                        tint = ((ColorScheme) ((g1.k0_2) composer3).j(compositionLocal2)).muted;
                        ((g1.k0_2) composer3).p(false);
                    }
                    y5.m0_2.b(moveUp, stringResource, null, tint, composer3, 0, 4);
                } else {
                    ((g1.k0_2) composer3).X();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if (((g1.k0_2) composer4).U(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    // Same as kind 2, but with the move-down vector, string and its own d0 keys.
                    j2.e_2 moveDown = z0.a_2.b();
                    String stringResource2 = a.a_2.T(R.string.cd_move_down, composer4);
                    long tint2;
                    if (flag) {
                        ((g1.k0_2) composer4).d0(-820429974);
                        g1.c3_2 compositionLocal3 = ColorsLocal.colors;
                        tint2 = ((ColorScheme) ((g1.k0_2) composer4).j(compositionLocal3)).mutedText;
                        ((g1.k0_2) composer4).p(false);
                    } else {
                        ((g1.k0_2) composer4).d0(-820431157);
                        g1.c3_2 compositionLocal4 = ColorsLocal.colors;
                        tint2 = ((ColorScheme) ((g1.k0_2) composer4).j(compositionLocal4)).muted;
                        ((g1.k0_2) composer4).p(false);
                    }
                    y5.m0_2.b(moveDown, stringResource2, null, tint2, composer4, 0, 4);
                } else {
                    ((g1.k0_2) composer4).X();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if (((g1.k0_2) composer5).U(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    // The content description is null here, while the move icons pass a string
                    // resource.
                    y5.m0_2.b(CommonHelpersKt.addIcon(), null, null, 0L, composer5, 48, 12);
                    d0.b_2.f(composer5, androidx.compose.foundation.layout.b_2.q(w1.n_2.b, LayoutTokenDefaults.tokens.spacing));
                    // flag true picks the save-source string and false the add-source string.
                    y5.h2_2.b(a.a_2.T(flag ? R.string.collections_editor_save_source : R.string.collections_editor_add_source, composer5), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131070);
                } else {
                    ((g1.k0_2) composer5).X();
                }
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                if (((g1.k0_2) composer6).U(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    // flag picks both the key given to ComposeHelpers.formatKeyed and the string,
                    // fetching when true and fetch URL when false, so the two always change
                    // together.
                    y5.h2_2.b(ComposeHelpers.formatKeyed((g1.k0_2) composer6, flag ? 163189923 : 163191556, flag ? R.string.collections_fetching : R.string.collections_fetch_url, composer6, false), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 131070);
                } else {
                    ((g1.k0_2) composer6).X();
                }
                return Unit.INSTANCE;
        }
    }

    // The byte parameter only tells this constructor apart from the one that fixes kind to 1.
    public SourceEditorContent(boolean flag, int kind, byte marker) {
        // Any int is stored as kind without a range check; values outside 0 to 4 reach the default
        // branch.
        this.kind = kind;
        this.flag = flag;
    }
}
