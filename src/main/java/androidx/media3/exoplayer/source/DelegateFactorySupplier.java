/*
 * A Guava Supplier that holds back a call to one of four DelegateFactoryLoader static methods,
 * each given the stored DataSource.Factory. For kinds 0, 1 and 2, target is a Class passed to a, e
 * and d in turn. Any other kind expects target to be a DelegateFactoryLoader instance and passes
 * it to c.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSource;

import com.google.common.base.Supplier;

public final class DelegateFactorySupplier implements Supplier {
    // Selects which of the bodies below runs.
    public final int kind;
    /**
     * A Class for kinds 0 to 2 and a DelegateFactoryLoader otherwise; a mismatch shows up only as
     * a ClassCastException in get.
     */
    public final Object target;
    public final DataSource.Factory dataSourceFactory;

    public DelegateFactorySupplier(Object target, DataSource.Factory factory, int i) {
        this.kind = i;
        this.target = target;
        this.dataSourceFactory = factory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        if (i == 0) {
            return DefaultMediaSourceFactory.DelegateFactoryLoader.a((Class) this.target, this.dataSourceFactory);
        }
        if (i == 1) {
            return DefaultMediaSourceFactory.DelegateFactoryLoader.e((Class) this.target, this.dataSourceFactory);
        }
        if (i == 2) {
            return DefaultMediaSourceFactory.DelegateFactoryLoader.d((Class) this.target, this.dataSourceFactory);
        }
        return DefaultMediaSourceFactory.DelegateFactoryLoader.c((DefaultMediaSourceFactory.DelegateFactoryLoader) this.target, this.dataSourceFactory);
    }
}
