/*
 * HostnameVerifier that hands every check to the platform's default verifier and returns its
 * answer unchanged.
 */
package app.player;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once when the class initialises, so a default installed later through
     * HttpsURLConnection.setDefaultHostnameVerifier is not used here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        TrustAllCertificates certificates = TrustAllCertificates.INSTANCE;
        // The hostname is checked by the platform's verifier.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
