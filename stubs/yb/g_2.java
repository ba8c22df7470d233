// Stands in for Hilt's ApplicationComponentManager (minified yb.g_2): builds the application's
// component once, on first use, from the supplier it is given.
package yb;

import java.util.function.Supplier;

public final class g_2 implements ac.b_2 {
    private final Supplier<Object> supplier;
    private volatile Object component;
    private final Object lock = new Object();

    public g_2(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object b() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
