/*
 * Two-argument callback that renders a composable chosen by kind, receiving a Composer and an
 * Integer change mask when invoked. Each constructor captures a target, a payload, an enabled flag
 * and a flags value. invoke casts target and payload to the types its kind expects and forwards
 * them together with the enabled flag. The second constructor fixes kind 3 for a collection editor
 * row. Every branch returns Unit.
 */
package app.dialogs;

import com.sysalin.tv.domain.model.MetaPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.library.AppHelpers;
import app.library.PreferenceKeys;
import app.ui.collections.CollectionItemComposables;
import app.ui.effects.CollectionEditorViewModel;
import app.ui2.Composables;

public final class PluginActionDispatcher implements Function2 {
    public final int kind;
    /**
     * Passed unchanged to whichever composable the kind renders.
     */
    public final boolean enabled;
    public final int flags;
    public final Object target;
    public final Object payload;

    public PluginActionDispatcher(Object target, Object payload, boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.enabled = enabled;
        this.flags = flags;
    }

    public PluginActionDispatcher(boolean enabled, s3.j_2 track, CollectionEditorViewModel viewModel, int flags) {
        this.kind = 3;
        this.enabled = enabled;
        this.target = track;
        this.payload = viewModel;
        this.flags = flags;
    }

    /**
     * Stores the same fields as the first constructor but takes enabled before payload; swapping
     * them at a call site makes the casts in invoke fail.
     */
    public PluginActionDispatcher(Object target, boolean enabled, Object payload, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0: {
                PluginUiState state = (PluginUiState) this.target;
                PluginViewModel viewModel = (PluginViewModel) this.payload;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // The stored flags are ORed with 1 before being passed to g1.h_2.J, so bit 0 is
                // always set in that value; flags 6 becomes 7.
                int changed = g1.h_2.J(this.flags | 1);
                TextComposables.INSTANCE.PluginsScreenContent(state, viewModel, this.enabled);
                return Unit.INSTANCE;
            }
            case 1: {
                MetaPreview preview = (MetaPreview) this.target;
                Modifier modifier = (Modifier) this.payload;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changed = g1.h_2.J(this.flags | 1);
                CollectionItemComposables.MetaPreviewCard(preview, this.enabled, modifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Modifier modifier = (Modifier) this.target;
                Function0 onClick = (Function0) this.payload;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changed = g1.h_2.J(this.flags | 1);
                AppHelpers.ActionButton(modifier, onClick, this.enabled, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                s3.j_2 track = (s3.j_2) this.target;
                CollectionEditorViewModel viewModel = (CollectionEditorViewModel) this.payload;
                int flags = this.flags;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changed = g1.h_2.J(flags | 1);
                PreferenceKeys.CollectionEditorRow(this.enabled, track, viewModel, composer, changed);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 to 3 renders a selectable card, with the target as its click
            // handler and the payload as its content.
            default: {
                Function0 onClick = (Function0) this.target;
                q1.t_2 content = (q1.t_2) this.payload;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changed = g1.h_2.J(this.flags | 1);
                Composables.SelectableCard(onClick, this.enabled, content, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
