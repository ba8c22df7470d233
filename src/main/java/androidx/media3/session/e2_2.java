/*
 * Sends an int with a PlayerWrapper, Timeline or MediaItem to a controller callback through one of
 * three PlayerListener helpers: kind 0 pairs it with a PlayerWrapper for o, kind 1 with a Timeline
 * for j, and any other kind with a MediaItem for l.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

public final class e2_2 implements MediaSessionImpl.RemoteControllerTask {
    // Selects which call run() makes.
    public final int c;
    public final int d;
    public final Object e;

    /**
     * The kind is the last argument; new e2_2(timeline, 3, 1) passes timeline and 3 to j.
     */
    public e2_2(Object obj, int i, int kind) {
        this.c = kind;
        this.e = obj;
        this.d = i;
    }

    /**
     * Shortcut for kind 0, taking the int first and the wrapper second.
     */
    public e2_2(int i, PlayerWrapper playerWrapper) {
        this.c = 0;
        this.d = i;
        this.e = playerWrapper;
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        int kind = this.c;
        int value = this.d;
        Object obj = this.e;
        switch (kind) {
            case 0:
                PlayerWrapper playerWrapper = (PlayerWrapper) obj;
                MediaSessionImpl.PlayerListener.o(value, playerWrapper, controllerCb, i);
                return;
            case 1:
                MediaSessionImpl.PlayerListener.j((Timeline) obj, value, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.l((MediaItem) obj, value, controllerCb, i);
                return;
        }
    }
}
