/*
 * Holds three serializable capability flags with value equality. The constructor's mask decides
 * which flags take their argument, and equals, hashCode and toString each cover all three fields.
 */
package app.remote.discovery;

import kotlinx.serialization.Serializable;

@Serializable
public final class DiscoveryCapabilities {
    public static final DiscoveryCapabilitiesCompanion Companion = new DiscoveryCapabilitiesCompanion();
    public final boolean emailPasswordAuth;
    public final boolean tvLogin;
    public final boolean watchParty;

    // Bits of i tell which fields were present; missing ones default to false
    public DiscoveryCapabilities(int i, boolean emailPasswordAuth, boolean tvLogin, boolean watchParty) {
        // For example, i = 5 sets bits 1 and 4, so emailPasswordAuth and watchParty take their
        // arguments while tvLogin is false whatever was passed.
        if ((i & 1) == 0) {
            this.emailPasswordAuth = false;
        } else {
            this.emailPasswordAuth = emailPasswordAuth;
        }
        if ((i & 2) == 0) {
            this.tvLogin = false;
        } else {
            this.tvLogin = tvLogin;
        }
        if ((i & 4) == 0) {
            this.watchParty = false;
            return;
        }
        this.watchParty = watchParty;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DiscoveryCapabilities) {
            DiscoveryCapabilities discoveryCapabilities = (DiscoveryCapabilities) obj;
            return this.emailPasswordAuth == discoveryCapabilities.emailPasswordAuth && this.tvLogin == discoveryCapabilities.tvLogin && this.watchParty == discoveryCapabilities.watchParty;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines Boolean.hashCode values (1231 for true, 1237 for false) with the multiplier 31.
        // It reads the same three fields that equals compares, so equal objects hash alike.
        return (((Boolean.hashCode(this.emailPasswordAuth) * 31) + Boolean.hashCode(this.tvLogin)) * 31) + Boolean.hashCode(this.watchParty);
    }

    @Override
    public final String toString() {
        return "DiscoveryCapabilities(emailPasswordAuth=" + this.emailPasswordAuth + ", tvLogin=" + this.tvLogin + ", watchParty=" + this.watchParty + ")";
    }
}
