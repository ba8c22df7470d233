/*
 * Runs a no-argument action on a captured MediaControllerImplLegacy: kind 0 calls l on it, and any
 * other kind calls c.
 */
package androidx.media3.session;

public final class c1_2 implements Runnable {
    // Selects which call run() makes.
    public final int c;
    public final MediaControllerImplLegacy d;

    /**
     * Only the controller and the kind are captured; run() takes no further input.
     */
    public c1_2(MediaControllerImplLegacy mediaControllerImplLegacy, int i) {
        this.c = i;
        this.d = mediaControllerImplLegacy;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.c;
        MediaControllerImplLegacy mediaControllerImplLegacy = this.d;
        switch (i) {
            case 0:
                MediaControllerImplLegacy.l(mediaControllerImplLegacy);
                return;
            default:
                MediaControllerImplLegacy.c(mediaControllerImplLegacy);
                return;
        }
    }
}
