/*
 * Binds a MediaControllerImplLegacy and one of its ControllerInfo values so that a Consumer call
 * can hand each MediaController.Listener it receives to one of four static helpers on
 * MediaControllerImplLegacy. The kind fixed at construction picks the helper, and all fields are
 * final, so one instance can be applied to many listeners in turn.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class b1 implements Consumer {
    // Selects which call accept() makes.
    public final int c;
    public final MediaControllerImplLegacy.ControllerInfo e;
    public final MediaControllerImplLegacy d;

    public b1(MediaControllerImplLegacy mediaControllerImplLegacy, MediaControllerImplLegacy.ControllerInfo controllerInfo, int i) {
        this.c = i;
        this.d = mediaControllerImplLegacy;
        this.e = controllerInfo;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        int i = this.c;
        MediaControllerImplLegacy.ControllerInfo controllerInfo = this.e;
        MediaControllerImplLegacy mediaControllerImplLegacy = this.d;
        MediaController.Listener listener = (MediaController.Listener) obj;
        // Kinds 0, 1 and 2 map to r, p and t; any other value, negative ones included, falls
        // through to m.
        switch (i) {
            case 0:
                MediaControllerImplLegacy.r(mediaControllerImplLegacy, controllerInfo, listener);
                return;
            case 1:
                MediaControllerImplLegacy.p(mediaControllerImplLegacy, controllerInfo, listener);
                return;
            case 2:
                MediaControllerImplLegacy.t(mediaControllerImplLegacy, controllerInfo, listener);
                return;
            default:
                MediaControllerImplLegacy.m(mediaControllerImplLegacy, controllerInfo, listener);
                return;
        }
    }
}
