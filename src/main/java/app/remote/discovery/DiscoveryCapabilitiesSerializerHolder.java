package app.remote.discovery;

import kotlinx.serialization.KSerializer;

public final class DiscoveryCapabilitiesSerializerHolder {
    /**
     * Hands out the shared DiscoveryDocumentSerializer instance.
     */
    public final KSerializer serializer() {
        return DiscoveryDocumentSerializer.INSTANCE;
    }
}
