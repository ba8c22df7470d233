/*
 * Carries one value to be announced to a connected controller: when the session runs the task with
 * a controller callback and an int, the value is passed on to a MediaSessionImpl or PlayerListener
 * helper. The kind decides both which helper is called and what type d must hold.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

public final class c2_2 implements MediaSessionImpl.RemoteControllerTask {
    // Selects which call run() makes.
    public final int c;
    public final Object d;

    /**
     * d is stored untyped, so a mismatch between d and the kind only shows when run() is called,
     * as a ClassCastException.
     */
    public c2_2(Object obj, int i) {
        this.c = i;
        this.d = obj;
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public final void run(MediaSession.ControllerCb controllerCb, int i) throws RemoteException {
        int kind = this.c;
        Object obj = this.d;
        // Kinds 0 to 4 expect Player.Commands, MediaSessionImpl, TrackSelectionParameters, Tracks
        // and MediaMetadata in that order; any other kind expects a VideoSize.
        switch (kind) {
            case 0:
                MediaSessionImpl.q((Player.Commands) obj, controllerCb, i);
                return;
            case 1:
                MediaSessionImpl.h((MediaSessionImpl) obj, controllerCb, i);
                return;
            case 2:
                MediaSessionImpl.PlayerListener.a((TrackSelectionParameters) obj, controllerCb, i);
                return;
            case 3:
                MediaSessionImpl.PlayerListener.e((Tracks) obj, controllerCb, i);
                return;
            case 4:
                MediaSessionImpl.PlayerListener.v((MediaMetadata) obj, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.b((VideoSize) obj, controllerCb, i);
                return;
        }
    }
}
