/*
 * Reacts to layout changes of one view in one of two ways, chosen by variant; the nine bound
 * arguments are ignored. Variant 0 treats the view as a PlayerView and posts a
 * PlayerViewStateRunnable built from the three shared MutableState holders, so that work runs
 * later, outside this callback. Any other variant treats the view as a SubtitleOverlayView,
 * applies the current subtitle style at once, and passes the layout computed from the current
 * settings to the callback held in state.
 */
package app.player;

import android.view.View;

import androidx.compose.runtime.MutableState;
import androidx.media3.ui.PlayerView;

import com.sysalin.tv.data.local.SubtitleStyleSettings;

import kotlin.jvm.functions.Function1;

public final class PlayerViewLayoutListener implements View.OnLayoutChangeListener {
    public final int variant;
    public final View $view;
    public final MutableState $subtitleStyleForApply$delegate;
    public final MutableState $applyCallback$delegate;
    public final MutableState $userSettingsForApply$delegate;

    public PlayerViewLayoutListener(View view, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int variant) {
        this.variant = variant;
        this.$view = view;
        this.$subtitleStyleForApply$delegate = mutableState;
        this.$applyCallback$delegate = mutableState2;
        this.$userSettingsForApply$delegate = mutableState3;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Each branch casts the stored view, so a variant that does not match the view type throws
        // ClassCastException on the first layout change.
        switch (variant) {
            case 0:
                {
                    PlayerView playerView = (PlayerView) this.$view;
                    playerView.post(new PlayerViewStateRunnable(playerView, this.$subtitleStyleForApply$delegate, this.$applyCallback$delegate, this.$userSettingsForApply$delegate, 1));
                    return;
                }
            default:
                {
                    SubtitleOverlayView overlayView = (SubtitleOverlayView) this.$view;
                    // All three states are read during layout, so the latest style, callback and
                    // settings are used rather than those present at construction. The style is
                    // applied before computeLayout runs.
                    overlayView.applyStyle((SubtitleStyle) this.$subtitleStyleForApply$delegate.getValue());
                    ((Function1) this.$applyCallback$delegate.getValue()).invoke(overlayView.computeLayout((SubtitleStyleSettings) this.$userSettingsForApply$delegate.getValue()));
                    return;
                }
        }
    }
}
