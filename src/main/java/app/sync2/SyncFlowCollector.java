/*
 * Flow collector bound to a CredentialSyncHolder, whose body is chosen by kind. Kind 0 receives
 * AuthState values and empties the holder's credentials, tokens and sessions whenever the state is
 * not a FullAccount. Any other kind passes each SyncUpdate to CredentialSyncHolder.applyUpdate and
 * may suspend there.
 */
package app.sync2;

import com.sysalin.tv.domain.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class SyncFlowCollector implements FlowCollector {
    // Selects which collector body emit() runs.
    public final int kind;
    public final CredentialSyncHolder owner;

    public SyncFlowCollector(CredentialSyncHolder credentialSyncHolder, int kind) {
        this.kind = kind;
        this.owner = credentialSyncHolder;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                // A null state also fails instanceof, so it clears the holder just like any
                // signed-out or partial state.
                if (!(((AuthState) obj) instanceof AuthState.FullAccount)) {
                    CredentialSyncHolder credentialSyncHolder = this.owner;
                    // All three collections are cleared under one lock, so code holding the same
                    // lock never sees some cleared and others still filled.
                    synchronized (credentialSyncHolder.lock) {
                        credentialSyncHolder.credentials.clear();
                        credentialSyncHolder.tokens.clear();
                        credentialSyncHolder.sessions.clear();
                    }
                }
                return unit;
            }
            default: {
                Object result = CredentialSyncHolder.applyUpdate(this.owner, (SyncUpdate) obj, continuation);
                // COROUTINE_SUSPENDED is passed through so the collector suspends until
                // applyUpdate resumes it; any completed result is replaced by Unit.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            }
        }
    }
}
