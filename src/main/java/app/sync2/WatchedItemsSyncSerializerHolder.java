/*
 * serializer() returns the shared AutoPlaySettings.INSTANCE as the KSerializer on every call.
 */
package app.sync2;

import app.serial.KSerializer;

public final class WatchedItemsSyncSerializerHolder {
    public final KSerializer serializer() {
        return AutoPlaySettings.INSTANCE;
    }
}
