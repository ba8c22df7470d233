/*
 * Zero-argument function bound to a StartupSyncService. Kind 0 increments the service's counter
 * and returns Unit, and any other kind returns the counter's current value. Both paths hold the
 * service's lock, so reads and increments from different threads are serialized.
 */
package app.sync2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SyncCounterFunction implements Function0 {
    // Selects whether invoke() increments or reads the counter.
    public final int kind;
    public final StartupSyncService owner;

    public SyncCounterFunction(StartupSyncService startupSyncService, int kind) {
        this.kind = kind;
        this.owner = startupSyncService;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StartupSyncService startupSyncService = this.owner;
                synchronized (startupSyncService.lock) {
                    // counter++ is a read-modify-write, so without the lock two concurrent
                    // increments could lose one.
                    startupSyncService.counter++;
                }
                return Unit.INSTANCE;
            default:
                StartupSyncService startupSyncService2 = this.owner;
                synchronized (startupSyncService2.lock) {
                    // The lock is released as the method returns, and the value read under it is
                    // boxed as an Integer.
                    return Integer.valueOf(startupSyncService2.counter);
                }
        }
    }
}
