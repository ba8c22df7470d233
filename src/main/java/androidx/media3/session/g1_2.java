/*
 * Forwards an int and one object either to a controller-side handler or to a session-side
 * consumer. run() passes them with a MediaControllerImplBase to MediaControllerStub h, i, o or j,
 * casting e by kind to a List, an o7.c1_2, a SessionError or a PendingIntent, while accept()
 * ignores the kind and passes e as a ControllerInfo with the int to MediaSessionStub.j.
 */
package androidx.media3.session;

import android.app.PendingIntent;

import androidx.media3.common.util.Consumer;

import java.util.List;

public final class g1_2 implements MediaControllerStub.ControllerTask, Consumer {
    // Selects which call run() makes.
    public final int c;
    public final Object e;
    public final int d;

    /**
     * The int is first and the kind last; new g1_2(7, error, 2) calls o(7, error, controller).
     */
    public g1_2(int i, Object obj, int kind) {
        this.c = kind;
        this.d = i;
        this.e = obj;
    }

    /**
     * Sets kind 4; the kind affects only run(), where 4 falls to the default branch.
     */
    public g1_2(MediaSession.ControllerInfo controllerInfo, int i) {
        this.c = 4;
        this.e = controllerInfo;
        this.d = i;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        MediaSessionStub.j((MediaSession.ControllerInfo) this.e, this.d, (com.google.common.util.concurrent.l0_2) obj);
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase mediaControllerImplBase) {
        switch (this.c) {
            case 0:
                List list = (List) this.e;
                MediaControllerStub.h(this.d, list, mediaControllerImplBase);
                return;
            case 1:
                o7.c1_2 list2 = (o7.c1_2) this.e;
                MediaControllerStub.i(this.d, list2, mediaControllerImplBase);
                return;
            case 2:
                SessionError sessionError = (SessionError) this.e;
                MediaControllerStub.o(this.d, sessionError, mediaControllerImplBase);
                return;
            default:
                PendingIntent pendingIntent = (PendingIntent) this.e;
                MediaControllerStub.j(this.d, pendingIntent, mediaControllerImplBase);
                return;
        }
    }
}
