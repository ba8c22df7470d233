package app.dialogs;

import com.sysalin.tv.domain.model.PluginRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 asks the owner to refresh the repository by id. Any other kind asks it to remove the
 * repository with the same id.
 */
public final class RepositoryActionInvoker implements Function0 {
    public final PluginViewModel owner;
    public final PluginRepository repository;
    public final int kind;

    public RepositoryActionInvoker(PluginViewModel owner, PluginRepository repository, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                owner.onEvent(new RefreshRepository(repository.getId()));
                return Unit.INSTANCE;
            }
            default: {
                owner.onEvent(new RemoveRepository(repository.getId()));
                return Unit.INSTANCE;
            }
        }
    }
}
