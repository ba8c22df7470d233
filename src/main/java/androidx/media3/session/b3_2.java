/*
 * Wraps another MediaSessionStub.SessionTask so that, when the session runs this task, the inner
 * task is handed with the session, controller and int to a MediaSessionStub helper.
 */
package androidx.media3.session;

public final class b3_2 implements MediaSessionStub.SessionTask {
    // Selects which call run() makes.
    public final int c;
    public final MediaSessionStub.SessionTask d;

    public b3_2(MediaSessionStub.SessionTask sessionTask, int i) {
        this.c = i;
        this.d = sessionTask;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        int kind = this.c;
        MediaSessionStub.SessionTask sessionTask = this.d;
        switch (kind) {
            case 0:
                // Kind 0 needs the session to be a MediaLibrarySessionImpl; the cast throws
                // ClassCastException for a plain MediaSessionImpl.
                return MediaSessionStub.G(sessionTask, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                // Any kind other than 0 accepts any MediaSessionImpl as it is.
                return MediaSessionStub.i0(sessionTask, mediaSessionImpl, controllerInfo, i);
        }
    }
}
