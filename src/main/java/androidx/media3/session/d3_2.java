/*
 * Defers a release step on one captured object: kind 0 releases a SequencedFutureManager, kind 1
 * releases a MediaController, and any other kind passes a MediaSessionService to its static helper
 * b.
 */
package androidx.media3.session;

public final class d3_2 implements Runnable {
    // Selects which call run() makes.
    public final int c;
    public final Object d;

    public d3_2(Object obj, int i) {
        this.c = i;
        this.d = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.c;
        Object obj = this.d;
        switch (i) {
            case 0:
                ((SequencedFutureManager) obj).release();
                return;
            case 1:
                ((MediaController) obj).release();
                return;
            default:
                MediaSessionService.b((MediaSessionService) obj);
                return;
        }
    }
}
