/*
 * Turns a Bundle into a value by passing it, with a fixed int, to one of five static helpers on
 * ConnectionState or MediaControllerStub.
 */
package androidx.media3.session;

import android.os.Bundle;

public final class e_2 implements n7.d_2 {
    // Selects which call apply() makes.
    public final int a;
    public final int b;

    /**
     * The int comes first and the kind second: new e_2(5, 3) calls MediaControllerStub.r(5,
     * bundle), and any kind above 3 calls p.
     */
    public e_2(int i, int kind) {
        this.a = kind;
        this.b = i;
    }

    @Override // n7.d_2
    public final Object apply(Object obj) {
        int i = this.a;
        int value = this.b;
        Bundle bundle = (Bundle) obj;
        switch (i) {
            case 0:
                return ConnectionState.a(value, bundle);
            case 1:
                return ConnectionState.b(value, bundle);
            case 2:
                return ConnectionState.c(value, bundle);
            case 3:
                return MediaControllerStub.r(value, bundle);
            default:
                return MediaControllerStub.p(value, bundle);
        }
    }
}
