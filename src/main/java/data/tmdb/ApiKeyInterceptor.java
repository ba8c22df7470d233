/*
 * OkHttp interceptor for requests to api.themoviedb.org. It adds the api_key query parameter and
 * sends the request. If the response fails and has a Retry-After header, it waits and sends the
 * request again. Requests to any other host pass through unchanged.
 */
package data.tmdb;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiKeyInterceptor implements Interceptor {
    public final TmdbApiProvider provider;

    public ApiKeyInterceptor(TmdbApiProvider provider) {
        this.provider = provider;
    }

    public static Response interceptWithRetry(Interceptor.Chain chain, TmdbApiProvider provider) {
        Request request = chain.request();
        // The host check runs first, so the key is only added to TMDB requests.
        if (!"api.themoviedb.org".equals(request.url().host())) {
            return chain.proceed(request);
        } else {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            // setEncodedQueryParameter replaces any existing api_key value instead of adding a
            // second one.
            urlBuilder.setEncodedQueryParameter("api_key", "YOUR_TMDB_API_KEY");
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(urlBuilder.build());

            Response response = chain.proceed(requestBuilder.build());
            if (response.isSuccessful()) {
                return response;
            }

            String retryAfter = response.header("Retry-After");
            if (retryAfter == null) {
                // A failure without Retry-After goes straight back to the caller.
                return response;
            }

            // Wait for the server-given delay, then send the request again.
            try {
                // The header is read as whole seconds plus half a second of margin, so "2" gives a
                // 2500 ms wait. A non-numeric value or an interrupted wait returns the failed
                // response as it is.
                Thread.sleep((int) ((Integer.parseInt(retryAfter) + 0.5) * (double) 1000));
                if (response.body() != null) {
                    // Closing the body frees the connection before the retry, which starts again
                    // from the host check by calling the same method recursively.
                    response.body().close();
                }

                return interceptWithRetry(chain, provider);
            } catch (NumberFormatException e) {
                return response;
            } catch (InterruptedException e) {
                return response;
            }
        }
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        return interceptWithRetry(chain, provider);
    }
}
