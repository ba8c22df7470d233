/*
 * Acts as both a Consumer and a session task, each passing the object e and the flag d to a static
 * helper chosen by the same kind. In accept(), kind 0 sends a MediaController.Listener to a legacy
 * controller callback's c, and any other kind sends AudioAttributes and a PlayerWrapper to p0; in
 * run(), kind 1 passes a List to J and any other kind a MediaItem to w.
 */
package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Consumer;

import java.util.List;

public final class f1_2 implements Consumer, MediaSessionStub.SessionTask {
    // Selects which call accept() and run() make.
    public final int c;
    public final Object e;
    public final boolean d;

    public f1_2(Object obj, boolean z, int i) {
        this.c = i;
        this.e = obj;
        this.d = z;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        switch (this.c) {
            case 0:
                MediaControllerImplLegacy.ControllerCompatCallback.c((MediaControllerImplLegacy.ControllerCompatCallback) this.e, this.d, (MediaController.Listener) obj);
                return;
            default:
                MediaSessionStub.p0((AudioAttributes) this.e, this.d, (PlayerWrapper) obj);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        // Here kind 1 is the named case and kind 0 falls to the default, so an instance built with
        // kind 0 must hold a MediaItem in e to be run.
        switch (this.c) {
            case 1:
                return MediaSessionStub.J((List) this.e, this.d, mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.w((MediaItem) this.e, this.d, mediaSessionImpl, controllerInfo, i);
        }
    }
}
