/*
 * No-argument callback bound to a plugin view model, whose kind picks what invoke does. Kinds 0 to
 * 5 each send one shared action instance to the owner's onEvent and return Unit. Kind 6 builds a
 * repository info list from the current state, and kind 7 returns the owner's lazily initialised
 * startup value. Any other kind returns the wordmark bytes read through the owner's context.
 */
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

public final class PluginActionInvoker implements Function0 {
    public final PluginViewModel owner;
    public final int kind;

    public PluginActionInvoker(PluginViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.onEvent(PluginActionSingleton.eighthAction);
                return Unit.INSTANCE;
            case 1:
                owner.onEvent(PluginActionSingleton.ninthAction);
                return Unit.INSTANCE;
            case 2:
                owner.onEvent(PluginActionSingleton.fourthAction);
                return Unit.INSTANCE;
            case 3:
                owner.onEvent(PluginActionSingleton.seventhAction);
                return Unit.INSTANCE;
            case 4:
                owner.onEvent(PluginActionSingleton.fifthAction);
                return Unit.INSTANCE;
            case 5:
                owner.onEvent(PluginActionSingleton.sixthAction);
                return Unit.INSTANCE;
            case 6: {
                List repositories = owner.mutableState.getValue().getRepositories();
                // The list is presized to the repository count, because collectionSizeOrDefault
                // uses 10 only for non-collections. It is filled in the same order as the state's
                // list.
                ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(repositories, 10));
                for (Object obj : repositories) {
                    PluginRepository repo = (PluginRepository) obj;
                    String url = repo.getUrl();
                    // A blank name is shown as the repository URL.
                    String name = repo.getName();
                    // A whitespace-only name also counts as blank, so a repository named "  " with
                    // url U is listed under U.
                    if (StringsKt.isBlank(name)) {
                        name = repo.getUrl();
                    }
                    String description = repo.getDescription();
                    result.add(new RepositoryConfigServer.RepositoryInfo(url, name, description));
                }
                return result;
            }
            case 7:
                // The lazy initialiser runs on first access only, and later calls return the same
                // object.
                return owner.lazyStartup.getValue();
            default:
                return AppUtils2.readWordmarkBytes(owner.context);
        }
    }
}
