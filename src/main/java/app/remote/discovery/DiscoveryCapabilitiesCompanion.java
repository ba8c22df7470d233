/*
 * serializer() returns the shared DiscoveryCapabilitiesSerializer.INSTANCE on every call.
 */
package app.remote.discovery;

import kotlinx.serialization.KSerializer;

public final class DiscoveryCapabilitiesCompanion {
    public final KSerializer serializer() {
        return DiscoveryCapabilitiesSerializer.INSTANCE;
    }
}
