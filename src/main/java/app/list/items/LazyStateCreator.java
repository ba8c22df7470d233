/*
 * Defers object creation until invoked. Which of the two constructors was used fixes kind, and so
 * what invoke builds. Each call creates a fresh result from the same stored owner, index and
 * count.
 */
package app.list.items;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;

/**
 * Creates a {@link LazyListState} (kind 0) or runs
 * {@code Http2Connection.ReaderRunnable#b} (kind 1).
 */
public final class LazyStateCreator implements Function0 {

    /**
     * Typed as Object because it holds either a LazyItemState or an Http2Connection. The cast in
     * invoke must match the constructor that set kind.
     */
    public final Object owner;
    public final int index;
    public final int count;
    public final int kind;

    public LazyStateCreator(int index, int count, LazyItemState owner) {
        this.kind = 0;
        this.index = index;
        this.count = count;
        this.owner = owner;
    }

    public LazyStateCreator(Http2Connection owner, int index, int count) {
        this.kind = 1;
        this.owner = owner;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                LazyItemState itemState = (LazyItemState) this.owner;
                return new LazyListState(this.index, this.count, itemState);
            }
            default: {
                return Http2Connection.ReaderRunnable.b((Http2Connection)this.owner, this.index, this.count);
            }
        }
    }
}
