/*
 * Renders one row of a lazy list of privacy options. invoke receives the item scope, the row
 * index, the composer and a change mask, then reads privacyOptions at that index. Unless the
 * composer lets it skip, it builds a clickable item that shows the option as selected when it
 * matches editorState's privacy. Clicking calls onSelect with that option, and every row is
 * disabled while busy is true. The semantics block and the click action are built once and reused
 * until their inputs change.
 */
package app.library2;

import com.sysalin.tv.domain.model.LibraryListPrivacy;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.compose.ContentLambda;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import app.player.ActionLambda4;

import semantics.PrivacySemanticsLambda;

import app.theme.ColorsLocal;

import y5.h1_2;

public final class LibraryListPrivacyItem implements Function4 {
    /**
     * Read with the row index passed to invoke, so every index the list asks for must be valid for
     * this list.
     */
    public final List privacyOptions;
    public final LibraryEditorState editorState;
    public final boolean busy;
    public final Function1 onSelect;

    public LibraryListPrivacyItem(List privacyOptions, LibraryEditorState editorState, boolean busy,
            Function1 onSelect) {
        this.privacyOptions = privacyOptions;
        this.editorState = editorState;
        this.busy = busy;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope itemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty;
        // Each argument is queried only when its group in changed is zero: bits 6 for the scope,
        // which add 4 or 2, and bits 0x30 for the index, which add 32 or 16.
        if ((changed & 6) == 0) {
            dirty = (((g1.k0_2) composer).f(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((g1.k0_2) composer).d(index) ? 32 : 16;
        }
        // 0x93 keeps bits 1, 2, 16 and 128, and the row may skip only when they read exactly 146.
        // With changed = 0, dirty is at most 4|32 and never has bit 128, so the row always
        // composes; with changed = 146 no query runs and skipping is allowed.
        boolean shouldCompose = (dirty & 0x93) != 146;
        int forceFlag = dirty & 1;
        g1.k0_2 composerImpl = (g1.k0_2) composer;
        if (composerImpl.U(forceFlag, shouldCompose)) {
            LibraryListPrivacy privacy = (LibraryListPrivacy) privacyOptions.get(index);
            composerImpl.d0(398166866);
            LibraryEditorState state = editorState;
            // ordinal() is called on the option, so it is an enum constant, and this reference
            // comparison is constant identity.
            int selected = privacy == state.getPrivacy() ? 1 : 0;
            boolean enabled = !busy;
            boolean semanticsChanged = composerImpl.d(privacy.ordinal()) | composerImpl.f(state);
            Object semantics = composerImpl.R();
            g1.d_2 emptySlot = g1.m_2.a;
            // The semantics lambda depends on the option's ordinal and the state object. It is
            // rebuilt when either changed or when the value read back is emptySlot; otherwise the
            // earlier lambda is reused.
            if (semanticsChanged || semantics == emptySlot) {
                semantics = new PrivacySemanticsLambda(privacy, state, 17);
                composerImpl.o0(semantics);
            }
            Function1 semanticsBlock = (Function1) semantics;
            Modifier itemModifier = e3.s_2.b(w1.n_2.b, false, semanticsBlock);
            RoundedCornerShape defaultShape = y5.f_2.a;
            long containerColor;
            // A selected row takes the theme border color as its container color and the others
            // take the background color. Text uses the primary text color either way.
            if (selected != 0) {
                composerImpl.d0(705600501);
                containerColor = composerImpl.j(ColorsLocal.INSTANCE).getBorder();
            } else {
                composerImpl.d0(705601748);
                containerColor = composerImpl.j(ColorsLocal.INSTANCE).getBackground();
            }
            composerImpl.p(false);
            y5.e_2 colors = y5.f_2.b(containerColor, composerImpl.j(ColorsLocal.INSTANCE).getPrimaryText(),
                    0L, 0L, 0L, 0L, composer, 252);
            Function1 onSelect = this.onSelect;
            boolean clickChanged = composerImpl.f(onSelect) | composerImpl.d(privacy.ordinal());
            Object onClick = composerImpl.R();
            LibraryListPrivacy labelPrivacy;
            // The click action is rebuilt only when onSelect or the option's ordinal changed. Both
            // branches set labelPrivacy to the same option, which the label content shows.
            if (!clickChanged && onClick != emptySlot) {
                labelPrivacy = privacy;
            } else {
                onClick = new ActionLambda4(onSelect, labelPrivacy = privacy, 29);
                composerImpl.o0(onClick);
            }
            h1_2.a((Function0) onClick, itemModifier, enabled, null, null, colors, null, null,
                    q1.y_2.d(-166093514, new ContentLambda(labelPrivacy, 6), composer), composer, 0, 384, 3956);
            composerImpl.p(false);
        } else {
            composerImpl.X();
        }
        return Unit.INSTANCE;
    }
}
