/*
 * Delivers one boolean to a connected controller callback through PlayerListener: kind 0 calls p
 * and any other kind calls w, each with the callback and int that run() receives.
 */
package androidx.media3.session;

public final class d2_2 implements MediaSessionImpl.RemoteControllerTask {
    // Selects which call run() makes.
    public final int c;
    public final boolean d;

    /**
     * The boolean comes first and the kind second.
     */
    public d2_2(boolean z, int i) {
        this.c = i;
        this.d = z;
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        int kind = this.c;
        boolean z = this.d;
        switch (kind) {
            case 0:
                MediaSessionImpl.PlayerListener.p(z, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.w(z, controllerCb, i);
                return;
        }
    }
}
