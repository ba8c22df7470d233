/*
 * Holds one long and hands it on two ways: accept() gives it to MediaSessionStub.e0 with a
 * PlayerWrapper whatever the kind, while run() gives it with a controller callback to
 * PlayerListener i for kind 0 or q for any other kind.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class f2_2 implements MediaSessionImpl.RemoteControllerTask, Consumer {
    // Selects which call run() makes.
    public final int c;
    public final long d;

    public f2_2(long j, int i) {
        this.c = i;
        this.d = j;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        MediaSessionStub.e0(this.d, (PlayerWrapper) obj);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) {
        switch (this.c) {
            case 0:
                MediaSessionImpl.PlayerListener.i(this.d, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.q(this.d, controllerCb, i);
                return;
        }
    }
}
