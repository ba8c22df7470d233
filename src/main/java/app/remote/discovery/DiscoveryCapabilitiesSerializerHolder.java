package app.remote.discovery;

import kotlinx.serialization.KSerializer;

public final class DiscoveryCapabilitiesSerializerHolder {
    /**
     * Hands out the serializer the serialization plugin makes for DiscoveryDocument.
     */
    public final KSerializer serializer() {
        return DiscoveryDocument.Companion.serializer();
    }
}
