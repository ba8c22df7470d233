/*
 * OkHttp authenticator for authentication challenges. It returns null for requests whose first
 * path segment is "authentication", which makes OkHttp return that response unchanged. For any
 * other request it throws p_2 with a permissions message.
 */
package data.tmdb;

import androidx.datastore.preferences.protobuf.p_2;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class ApiAuthenticator implements Authenticator {
    public final TmdbApiProvider provider;

    public ApiAuthenticator(TmdbApiProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Request authenticate(Route route, Response response) throws p_2 {
        String firstSegment = response.request().url().pathSegments().get(0);
        if (firstSegment.equals("authentication")) {
            return null;
        }

        Response prior = response;
        int attempts = 1;

        // Walks the priorResponse chain, so a first challenge gives 1 attempt and a challenge on a
        // request that was already retried gives 2 or more.
        while (true) {
            prior = prior.priorResponse();
            if (prior == null) {
                break;
            }

            ++attempts;
        }

        if (attempts >= 2) {
            throw new p_2("Authentication failed: You do not have permissions to access the service.", 0);
        } else {
            response.request().url().newBuilder();
            throw new p_2("Authentication failed: You do not have permissions to access the service.", 0);
        }
    }
}
