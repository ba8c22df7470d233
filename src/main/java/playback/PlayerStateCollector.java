package playback;

import com.sysalin.tv.data.local.TrailerSettings;
import com.sysalin.tv.data.local.PlayerSettings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayerStateCollector implements FlowCollector {
    // Selects which pool field the collected value is written to
    public final int kind;
    public final TrailerPlayerPool pool;

    public PlayerStateCollector(TrailerPlayerPool pool, int kind) {
        this.kind = kind;
        this.pool = pool;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Kind 0 copies TrailerSettings.ready into ready, and kind 1 copies a Boolean into poolReady.
        // Any other kind stores PlayerSettings into currentTrailer. A value of the wrong type for
        // the kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                TrailerSettings localResult = (TrailerSettings) obj;
                TrailerPlayerPool trailerPlayerPool = this.pool;
                trailerPlayerPool.setReady(localResult.ready);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                TrailerPlayerPool trailerPlayerPool2 = this.pool;
                trailerPlayerPool2.setPoolReady(booleanValue);
                return Unit.INSTANCE;
            default:
                PlayerSettings playerSettings = (PlayerSettings) obj;
                TrailerPlayerPool trailerPlayerPool3 = this.pool;
                trailerPlayerPool3.setCurrentTrailer(playerSettings);
                return Unit.INSTANCE;
        }
    }
}
