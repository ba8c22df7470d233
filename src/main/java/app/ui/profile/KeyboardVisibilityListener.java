/*
 * Recomputes, on every global layout, whether a keyboard covers part of the window and how tall it
 * is. The result goes into a MutableState as a KeyboardVisibilityState. It measures the window's
 * visible frame into a reused Rect and compares it with the root view's height. When the result of
 * k4.l0_2.a reports visibility, that result takes priority over the measured estimate.
 */
package app.ui.profile;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.compose.runtime.MutableState;

import java.util.WeakHashMap;

import k4.c2_2;

import kotlin.ranges.RangesKt;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View $view;
    public final Rect $visibleFrame;
    public final MutableState $keyboardState$delegate;

    public KeyboardVisibilityListener(View view, Rect rect, MutableState mutableState) {
        this.$view = view;
        this.$visibleFrame = rect;
        this.$keyboardState$delegate = mutableState;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.$view;
        Rect visibleFrame = this.$visibleFrame;
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int height = view.getRootView().getHeight();
        // hiddenHeight is the part of the root view outside the visible frame. For example, a root
        // of 1920 with a frame 1200 tall gives 720. A negative difference becomes 0 in the next
        // step.
        int hiddenHeight = height - visibleFrame.height();
        int keyboardHeight = 0;
        int coveredHeight = RangesKt.coerceAtLeast(hiddenHeight, 0);
        WeakHashMap viewMap = k4.s0_2.a;
        c2_2 insets = k4.l0_2.a(view);
        c4.b_2 imeInsets = insets != null ? insets.a.g(8) : null;
        boolean imeVisible = insets != null && insets.a.q(8);
        // Without inset information, treat more than 12% of the root height as covered by the keyboard
        boolean visible = imeVisible || coveredHeight > ((int) (((float) height) * 0.12f));
        // Worked example: 1920 times 0.12 gives 230, so 720 counts as visible. When the insets
        // report visible and supply a value, that value's d becomes the height. Otherwise a
        // visible result reports the covered height and a hidden result reports 0.
        if (imeVisible && imeInsets != null) {
            keyboardHeight = imeInsets.d;
        } else if (visible) {
            keyboardHeight = coveredHeight;
        }
        this.$keyboardState$delegate.setValue(new KeyboardVisibilityState(visible, keyboardHeight));
    }
}
