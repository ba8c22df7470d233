/*
 * Serves two task interfaces with one pair of fields: as a remote session task d is a
 * MediaControllerImplBase, and as a session task d is a MediaItem, each paired with the long c.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;

public final class c0_2 implements MediaControllerImplBase.RemoteSessionTask, MediaSessionStub.SessionTask {
    public final Object d;
    public final long c;

    /**
     * The caller must choose d to suit whichever run() will be invoked, because each run() casts d
     * without checking its type first.
     */
    public c0_2(Object obj, long j) {
        this.d = obj;
        this.c = j;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) throws RemoteException {
        MediaControllerImplBase.N0((MediaControllerImplBase) this.d, this.c, iMediaSession, i);
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        return MediaSessionStub.r((MediaItem) this.d, this.c, mediaSessionImpl, controllerInfo, i);
    }
}
