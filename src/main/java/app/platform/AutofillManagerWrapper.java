/*
 * Wraps an autofill object held as a plain Object and forwards commit, value-change, enter, exit,
 * visibility and autofill-request calls for virtual views of an AndroidComposeView to the platform
 * AutofillManager.
 */
package app.platform;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import androidx.compose.ui.platform.AndroidComposeView;

import autofill.AutofillCompat;

public final class AutofillManagerWrapper {
    /**
     * Typed Object and cast at each call, so an object of another type fails with
     * ClassCastException only when a method runs.
     */
    public final Object manager;

    public AutofillManagerWrapper(Object obj) {
        this.manager = obj;
    }

    public void commit2() {
        ((AutofillManager) this.manager).commit();
    }

    public void notifyValueChanged2(AndroidComposeView view, int virtualId, AutofillValue value) {
        ((AutofillManager) this.manager).notifyValueChanged(view, virtualId, value);
    }

    public void notifyViewEntered2(AndroidComposeView view, int virtualId, Rect rect) {
        ((AutofillManager) this.manager).notifyViewEntered(view, virtualId, rect);
    }

    public void notifyViewExited2(AndroidComposeView view, int virtualId) {
        ((AutofillManager) this.manager).notifyViewExited(view, virtualId);
    }

    public void setFlagged(View view, int i, boolean z) {
        // Visibility changes are reported only from API 27; on older levels the call does nothing.
        if (Build.VERSION.SDK_INT >= 27) {
            AutofillCompat.notifyViewVisibilityChanged(view, (AutofillManager) this.manager, i, z);
        }
    }

    public void requestAutofill2(AndroidComposeView view, int virtualId, Rect rect) {
        ((AutofillManager) this.manager).requestAutofill(view, virtualId, rect);
    }

    public AutofillId getAutofillId() {
        // Here the same held object is cast to AutofillId instead, as ContentCaptureDelegate also
        // does with it.
        return PlatformFactory.toAutofillId(this.manager);
    }
}
