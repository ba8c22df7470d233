/*
 * Supplies the value from SimpleBitmapLoader.c() each time get() is called.
 */
package androidx.media3.session;

public final class f3_2 implements n7.j_2 {
    @Override // n7.j_2
    public final Object get() {
        return SimpleBitmapLoader.c();
    }
}
