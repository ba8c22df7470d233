package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;

/**
 * Remote session task that sends one MediaItem through the same controller via one of two static
 * calls.
 */
public final class e0_2 implements MediaControllerImplBase.RemoteSessionTask {
    // Selects which call run() makes.
    public final int c;
    public final MediaItem e;
    public final MediaControllerImplBase d;

    public e0_2(MediaControllerImplBase mediaControllerImplBase, MediaItem mediaItem, int i) {
        this.c = i;
        this.d = mediaControllerImplBase;
        this.e = mediaItem;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        int kind = this.c;
        MediaItem mediaItem = this.e;
        MediaControllerImplBase mediaControllerImplBase = this.d;
        // Only c == 0 uses n1(). Every other value uses I(), with identical arguments.
        switch (kind) {
            case 0:
                MediaControllerImplBase.n1(mediaControllerImplBase, mediaItem, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.I(mediaControllerImplBase, mediaItem, iMediaSession, i);
                return;
        }
    }
}
