package app.player;

import app.sync.SelectorFunction;

import io.ktor.util.collections.ConcurrentMap;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Function;

import kotlinx.coroutines.sync.Mutex;

import org.jsoup.nodes.Node;

/**
 * Adapts one of several callables to java.util.function.Function. kind decides how target is cast
 * and called.
 */
public final class ValueMapper implements Function {
    public final Object target;
    public final int kind;

    public ValueMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CompletableFuture) ((QualityOption) this.target).invoke(obj);
            case 1:
                return (ConcurrentLinkedDeque) ((SelectorFunction) this.target).invoke(obj);
            // Kinds 1 and 2 behave the same, as do kinds 4 and 5.
            case 2:
                return (ConcurrentLinkedDeque) ((SelectorFunction) this.target).invoke(obj);
            case 3:
                return ConcurrentMap.a((LibraryUiState) this.target, obj);
            case 4:
                return (Mutex) ((io.ktor.network.sockets.b_2) this.target).invoke(obj);
            case 5:
                return (Mutex) ((io.ktor.network.sockets.b_2) this.target).invoke(obj);
            default:
                // Any other kind needs a Class target. A Node of another class throws
                // ClassCastException, and null passes through.
                return ((Class) this.target).cast((Node) obj);
        }
    }
}
