/*
 * Reports the appearance, disappearance and text changes of virtual views to a platform
 * ContentCaptureSession on behalf of one host view. Every operation runs only on API 29 and above;
 * below that the void methods do nothing and the lookups return null. Virtual ids are resolved
 * against the host view's autofill id, fetched again through DisplayUtils on each call.
 */
package app.platform;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import java.util.Objects;

import capture.ContentCaptureTarget;
import viewcompat.DisplayUtils;

public final class ContentCaptureDelegate implements ContentCaptureTarget {
    /**
     * Held as Object and cast at each use through DebugProviderAdapter, except in setText, which
     * casts directly.
     */
    public final Object session;
    public final View view;

    public ContentCaptureDelegate(ContentCaptureSession contentCaptureSession, View view) {
        this.session = contentCaptureSession;
        this.view = view;
    }

    public final void flushSession() {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = DebugProviderAdapter.toContentCaptureSession(this.session);
            AutofillManagerWrapper wrapper = DisplayUtils.getAutofillIdCompat(this.view);
            // Throws NullPointerException when the host view yields no autofill wrapper.
            Objects.requireNonNull(wrapper);
            // Sends a one-element id array holding Long.MIN_VALUE, relative to the host view's
            // autofill id.
            AuthResponse.notifyViewsDisappeared(session, PlatformFactory.toAutofillId(wrapper.manager), new long[]{Long.MIN_VALUE});
        }
    }

    public final AutofillId findAutofillId(long j) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession session = DebugProviderAdapter.toContentCaptureSession(this.session);
            AutofillManagerWrapper wrapper = DisplayUtils.getAutofillIdCompat(this.view);
            Objects.requireNonNull(wrapper);
            // Builds the child id from the host's autofill id and the virtual id j.
            return AuthResponse.newAutofillId(session, PlatformFactory.toAutofillId(wrapper.manager), j);
        }
        return null;
    }

    public final DelegatingAdapter createContentCaptureItem(AutofillId autofillId, long j) {
        if (Build.VERSION.SDK_INT >= 29) {
            // The new virtual view structure is wrapped through DelegatingAdapter.of before it is
            // returned.
            return DelegatingAdapter.of(AuthResponse.newVirtualViewStructure(DebugProviderAdapter.toContentCaptureSession(this.session), autofillId, j));
        }
        return null;
    }

    public final void provideStructure(ViewStructure structure) {
        if (Build.VERSION.SDK_INT >= 29) {
            AuthResponse.notifyViewAppeared(DebugProviderAdapter.toContentCaptureSession(this.session), structure);
        }
    }

    public final void removeContent(AutofillId autofillId) {
        if (Build.VERSION.SDK_INT >= 29) {
            AuthResponse.notifyViewDisappeared(DebugProviderAdapter.toContentCaptureSession(this.session), autofillId);
        }
    }

    public final void setText(AutofillId autofillId, String str) {
        if (Build.VERSION.SDK_INT >= 29) {
            AuthResponse.notifyViewTextChanged((ContentCaptureSession) this.session, autofillId, str);
        }
    }
}
