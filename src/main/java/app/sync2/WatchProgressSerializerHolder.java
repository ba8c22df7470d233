/*
 * serializer() returns the shared SyncHomeCatalogPayloadSerializer.INSTANCE as the KSerializer on
 * every call.
 */
package app.sync2;

import app.serial.KSerializer;

public final class WatchProgressSerializerHolder {
    public final KSerializer serializer() {
        return SyncHomeCatalogPayloadSerializer.INSTANCE;
    }
}
