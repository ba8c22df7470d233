/*
 * Runs one of ten deferred actions across the session classes from a single Runnable, whose four
 * untyped slots d, e, f and g hold that action's arguments. The kind in c picks the helper and
 * fixes how each slot is cast, so values given to the general constructor must sit in the order
 * the matching branch reads them. The second constructor builds only kind 0.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;

import com.google.common.util.concurrent.r0_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class c_2 implements Runnable {
    // Selects which call run() makes.
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    /**
     * Slots keep argument order here: first goes to d, second to e, third to f, fourth to g.
     */
    public c_2(int i, Object first, Object second, Object third, Object fourth) {
        this.c = i;
        this.d = first;
        this.e = second;
        this.f = third;
        this.g = fourth;
    }

    /**
     * The record is stored in g and the second flag in f, and the kind 0 branch reads d, e, g, f,
     * so the helper gets them in this constructor's own parameter order.
     */
    public c_2(ConnectedControllersManager connectedControllersManager, AtomicBoolean atomicBoolean, ConnectedControllersManager.ConnectedControllerRecord connectedControllerRecord, AtomicBoolean otherAtomicBoolean) {
        this.c = 0;
        this.d = connectedControllersManager;
        this.e = atomicBoolean;
        this.g = connectedControllerRecord;
        this.f = otherAtomicBoolean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // No slot is checked before its cast, so a wrong type throws ClassCastException when the
        // task runs, not when it is built.
        switch (this.c) {
            case 0:
                ConnectedControllersManager.a((ConnectedControllersManager) this.d, (AtomicBoolean) this.e, (ConnectedControllersManager.ConnectedControllerRecord) this.g, (AtomicBoolean) this.f);
                return;
            case 1:
                MediaLibraryServiceLegacyStub.b((MediaLibraryServiceLegacyStub) this.d, (MediaSession.ControllerInfo) this.e, (Bundle) this.f, (String) this.g);
                return;
            case 2:
                MediaLibraryServiceLegacyStub.k((MediaLibraryServiceLegacyStub) this.d, (MediaSession.ControllerInfo) this.e, (MediaBrowserServiceCompat.Result) this.f, (String) this.g);
                return;
            case 3:
                MediaLibrarySessionImpl.R((MediaLibrarySessionImpl) this.d, (com.google.common.util.concurrent.l0_2) this.e, (MediaSession.ControllerInfo) this.f, (String) this.g);
                return;
            case 4:
                MediaNotificationManager.g((MediaNotificationManager) this.d, (MediaController) this.e, (String) this.f, (Bundle) this.g);
                return;
            case 5:
                MediaNotificationManager.h((MediaNotificationManager) this.d, (com.google.common.util.concurrent.l0_2) this.e, (MediaNotificationManager.MediaControllerListener) this.f, (MediaSession) this.g);
                return;
            case 6:
                MediaSessionServiceLegacyStub.a((MediaSessionServiceLegacyStub) this.d, (AtomicReference) this.e, (MediaSession.ControllerInfo) this.f, (ConditionVariable) this.g);
                return;
            case 7:
                MediaSessionStub.v0((MediaSessionImpl) this.d, (r0_2) this.e, (Consumer) this.f, (com.google.common.util.concurrent.l0_2) this.g);
                return;
            case 8:
                MediaSessionStub.Y((MediaSessionStub) this.d, (MediaSession.ControllerInfo) this.e, (MediaSessionImpl) this.f, (IMediaController) this.g);
                return;
            // Any kind above 8, or below 0, lands here and reads f as the ControllerInfo and e as
            // the MediaItemPlayerTask, so the general constructor must get the task second and the
            // controller third.
            default:
                MediaSessionStub.u0((MediaSessionImpl) this.d, (MediaSession.ControllerInfo) this.f, (MediaSessionStub.MediaItemPlayerTask) this.e, (List) this.g);
                return;
        }
    }
}
