/*
 * Captures a String and LibraryParams so a library session task can later pass them, with the
 * session, controller and int, to helper S for kind 0 or h for any other kind.
 */
package androidx.media3.session;

public final class c3_2 implements MediaSessionStub.SessionTask {
    // Selects which call run() makes.
    public final int c;
    public final MediaLibraryService.LibraryParams e;
    public final String d;

    /**
     * The kind is the middle argument here, between the string and the params.
     */
    public c3_2(String str, int i, MediaLibraryService.LibraryParams libraryParams) {
        this.c = i;
        this.d = str;
        this.e = libraryParams;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        int kind = this.c;
        String str = this.d;
        MediaLibraryService.LibraryParams libraryParams = this.e;
        switch (kind) {
            case 0:
                // Both branches cast the session to MediaLibrarySessionImpl, so running this on a
                // plain session throws.
                return MediaSessionStub.S(str, libraryParams, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.h(str, libraryParams, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }
}
