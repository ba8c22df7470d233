// Only a frame for kinds 6, 7 and the default branch of app.dialogs.PluginActionInvoker (PluginActionInvoker.java) moved
// aside unchanged: they are callbacks of a richer RepositoryConfigServer than the built one (repository infos, wordmark
// bytes) and read PluginViewModel.mutableState, lazyStartup and a public context, and AppUtils2.readWordmarkBytes, which
// no built file holds; the class and method lines around them are only a frame.
package app.dialogs;

import com.sysalin.tv.core.server.RepositoryConfigServer;
import com.sysalin.tv.domain.model.PluginRepository;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

final class PluginActionInvokerPending {
    static Object invokePending(PluginActionInvoker self) {
        switch (self.kind) {
            case 6: {
                // Reads the current state once, so the returned list keeps the repositories' order
                // and count at the moment of the call.
                List repositories = ((PluginUiState) owner.mutableState.getValue()).repositories;
                ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(repositories, 10));
                for (Object obj : repositories) {
                    PluginRepository repo = (PluginRepository) obj;
                    String url = repo.getUrl();
                    // A blank name is shown as the repository URL.
                    String name = repo.getName();
                    if (StringsKt.isBlank(name)) {
                        name = repo.getUrl();
                    }
                    String description = repo.getDescription();
                    result.add(new RepositoryConfigServer.RepositoryInfo(url, name, description));
                }
                return result;
            }
            case 7:
                // Throws ClassCastException if the value is not a byte array.
                return (byte[]) owner.lazyStartup.getValue();
            default:
                return AppUtils2.readWordmarkBytes(owner.context);
        }
    }
}
