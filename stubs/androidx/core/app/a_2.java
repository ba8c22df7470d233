// Stand-in for androidx.core.app.a_2 (androidx.core under its minified name, Android-only; not on Maven Central): a
// runnable that runs the one it wraps, on the thread that runs it; the int names the wrapper's kind.
package androidx.core.app;

public final class a_2 implements Runnable {
    private final Runnable runnable;

    public a_2(Runnable runnable, int kind) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
