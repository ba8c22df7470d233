/*
 * Defers work on a PlayerWrapper as a Runnable, forwarding the wrapper together with a captured
 * owner object to one of two static helpers.
 */
package androidx.media3.session;

public final class b2_2 implements Runnable {
    // Selects which call run() makes.
    public final int c;
    public final Object e;
    public final PlayerWrapper d;

    public b2_2(Object obj, PlayerWrapper playerWrapper, int i) {
        this.c = i;
        this.e = obj;
        this.d = playerWrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.c;
        PlayerWrapper playerWrapper = this.d;
        Object obj = this.e;
        // Kind 0 treats e as a MediaSessionImpl and calls F; every other kind treats it as a
        // MediaSessionLegacyStub and calls t, so e must match the kind or the cast throws.
        switch (i) {
            case 0:
                MediaSessionImpl.F((MediaSessionImpl) obj, playerWrapper);
                return;
            default:
                MediaSessionLegacyStub.t((MediaSessionLegacyStub) obj, playerWrapper);
                return;
        }
    }
}
