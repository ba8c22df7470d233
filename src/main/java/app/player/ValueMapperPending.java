// Only a frame for kinds 0 and 3-5 and the default branch of app.player.ValueMapper (ValueMapper.java) moved
// aside unchanged: they need QualityOption, app.player.LibraryUiState and io.ktor.network.sockets.b_2, which no
// file of the tree declares, and org.jsoup.nodes.Node (jsoup, not on the build's class path); the class and
// switch lines around them are only a frame.
package app.player;

import io.ktor.util.collections.ConcurrentMap;

import java.util.concurrent.CompletableFuture;

import kotlinx.coroutines.sync.Mutex;

import org.jsoup.nodes.Node;

final class ValueMapperPending {
    static Object applyPending(ValueMapper self, Object obj) {
        switch (self.kind) {
            case 0:
                return (CompletableFuture) ((QualityOption) self.target).invoke(obj);
            case 3:
                return ConcurrentMap.a((LibraryUiState) self.target, obj);
            case 4:
                return (Mutex) ((io.ktor.network.sockets.b_2) self.target).invoke(obj);
            case 5:
                return (Mutex) ((io.ktor.network.sockets.b_2) self.target).invoke(obj);
            default:
                // Any other kind needs a Class target. A Node of another class throws
                // ClassCastException, and null passes through.
                return ((Class) self.target).cast((Node) obj);
        }
    }
}
