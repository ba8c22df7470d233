/*
 * Builds the REST client for TMDB and hands out API interfaces created from it. The first call to
 * getRetrofit configures JSON parsing with an IndexHolder registered for each of twelve types. It
 * also builds the HTTP client with ApiKeyInterceptor and ApiAuthenticator, both bound to this
 * provider. getAccountApi and getMediaApi call getRetrofit each time, so both use the cached
 * client after the first call.
 */
package data.tmdb;

import com.dravonex.tmdb2.entities.AccountStates;
import com.dravonex.tmdb2.entities.BaseAccountStates;
import com.dravonex.tmdb2.entities.Media;
import com.dravonex.tmdb2.entities.PersonCastCredit;
import com.dravonex.tmdb2.entities.PersonCrewCredit;
import com.dravonex.tmdb2.entities.Trending;
import com.dravonex.tmdb2.enumerations.EpisodeType;
import com.dravonex.tmdb2.enumerations.MediaType;
import com.dravonex.tmdb2.enumerations.Status;
import com.dravonex.tmdb2.enumerations.VideoType;

import converter.JsonConverterFactory;

import java.util.Date;

import json.Gson;
import json.GsonBuilder;

import okhttp3.OkHttpClient;

import restclient.RestClient;
import restclient.RestClientBuilder;

import services.AccountApi;
import services.MediaApi;

public final class TmdbApiProvider {
    /**
     * Stays null until getRetrofit first runs, then holds the built client for all later calls.
     */
    public RestClient retrofit;

    /**
     * Built under the provider's lock inside getRetrofit; both the interceptor and the
     * authenticator keep a reference back to this provider.
     */
    public OkHttpClient httpClient;

    public final RestClient getRetrofit() {
        RestClient client = retrofit;
        if (retrofit == null) {
            RestClientBuilder builder = new RestClientBuilder();
            // Service paths are resolved against this base, so they are relative to the API's
            // version 3 root.
            builder.baseUrl("https://api.themoviedb.org/3/");
            ThreadLocal parserCache = AccountStatesParser.parserCache;
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Each registered type gets its own IndexHolder index, from 0 for Integer to 11 for
            // PersonCrewCredit.
            gsonBuilder.registerTypeAdapter(Integer.class, new IndexHolder(0));
            gsonBuilder.registerTypeAdapter(MediaType.class, new IndexHolder(5));
            gsonBuilder.registerTypeAdapter(VideoType.class, new IndexHolder(6));
            gsonBuilder.registerTypeAdapter(BaseAccountStates.class, new IndexHolder(7));
            gsonBuilder.registerTypeAdapter(AccountStates.class, new IndexHolder(8));
            gsonBuilder.registerTypeAdapter(Media.class, new IndexHolder(9));
            gsonBuilder.registerTypeAdapter(PersonCastCredit.class, new IndexHolder(10));
            gsonBuilder.registerTypeAdapter(PersonCrewCredit.class, new IndexHolder(11));
            gsonBuilder.registerTypeAdapter(Date.class, new IndexHolder(1));
            gsonBuilder.registerTypeAdapter(Status.class, new IndexHolder(2));
            gsonBuilder.registerTypeAdapter(Trending.class, new IndexHolder(3));
            gsonBuilder.registerTypeAdapter(EpisodeType.class, new IndexHolder(4));
            Gson gson = gsonBuilder.create();
            JsonConverterFactory converterFactory = new JsonConverterFactory(gson);
            // Adding the converter after building Gson means every service response is decoded
            // with these registrations.
            builder.converterFactories.add(converterFactory);
            OkHttpClient okHttpClient;
            // Checking httpClient inside the lock means concurrent first calls build and store
            // only one OkHttpClient.
            synchronized (this) {
                okHttpClient = httpClient;
                if (httpClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.addInterceptor(new ApiKeyInterceptor(this)).authenticator(new ApiAuthenticator(this));
                    okHttpClient = clientBuilder.build();
                    httpClient = okHttpClient;
                }
            }

            builder.client(okHttpClient);
            client = builder.build();
            retrofit = client;
        }

        return client;
    }

    public final AccountApi getAccountApi() {
        // create is called on every request for an API, on top of the cached client.
        Object api = this.getRetrofit().create(AccountApi.class);
        return (AccountApi) api;
    }

    public final MediaApi getMediaApi() {
        Object api = this.getRetrofit().create(MediaApi.class);
        return (MediaApi) api;
    }
}
