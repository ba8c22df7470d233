package app.di;

import android.content.Context;

/**
 * Builds the service at index id of the ServiceComponent, taking the services it depends on from
 * the component's providers. ServiceComponent wraps each factory so that most services are built
 * once.
 *
 * Indices the program reads by number keep the types their readers cast to (15, 17, 20, 52, 56,
 * 66, 97, 106, 116, 119, 120, 122); the services read by name sit at the indices that
 * ServiceComponent's named providers point at (0 to 21), and the services those depend on follow
 * from 22. An index whose service is not in the build yet throws AssertionError, as an unknown one
 * does.
 */
public final class ServiceFactory implements app.inject.Provider {
    public final ServiceComponent component;
    public final int id;

    public ServiceFactory(ServiceComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    private com.sysalin.tv.data.local.PreferencesStore preferencesStore() {
        return (com.sysalin.tv.data.local.PreferencesStore) component.service24.get();
    }

    private app.profile.ProfileManager profileManager() {
        return (app.profile.ProfileManager) component.service9.get();
    }

    private io.github.jan.supabase.SupabaseClient supabaseClient() {
        return (io.github.jan.supabase.SupabaseClient) component.service23.get();
    }

    private io.github.jan.supabase.postgrest.Postgrest postgrest() {
        return io.github.jan.supabase.postgrest.PostgrestKt.getPostgrest(supabaseClient());
    }

    private io.github.jan.supabase.storage.Storage storage() {
        return io.github.jan.supabase.storage.StorageKt.getStorage(supabaseClient());
    }

    private app.auth.AuthManager authManager() {
        return (app.auth.AuthManager) component.service10.get();
    }

    private okhttp3.OkHttpClient httpClient() {
        return (okhttp3.OkHttpClient) component.service28.get();
    }

    // Addon servers (manifests, catalogs, metas, streams, subtitles) are told the app's name and version and the
    // device's languages (UserAgentLanguageInterceptor; which client it served is a guess).
    private okhttp3.OkHttpClient addonHttpClient() {
        return httpClient().newBuilder().addInterceptor(new app.net.tls.UserAgentLanguageInterceptor()).build();
    }

    // Addon requests carry whole URLs (@Url), so the base URL is never used.
    private com.sysalin.tv.data.remote.api.AddonApi addonApi() {
        return new retrofit2.Retrofit.Builder().baseUrl("http://localhost/").client(addonHttpClient())
                .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                .build().create(com.sysalin.tv.data.remote.api.AddonApi.class);
    }

    // The backend's REST API (api/...): the configuration's API URL, else its backend URL.
    private <T> T backendApi(ServiceComponent c, Class<T> type) {
        com.sysalin.tv.domain.model.ServerConfiguration config = (com.sysalin.tv.domain.model.ServerConfiguration) c.service33.get();
        String base = config.getApiBaseUrl() != null ? config.getApiBaseUrl() : config.getBackendUrl();
        return new retrofit2.Retrofit.Builder().baseUrl(base.endsWith("/") ? base : base + "/").client(httpClient())
                .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                .build().create(type);
    }

    // The Trakt API (api.trakt.tv, or the host of the setting "api_base_url", preferences "trakt", read at each call); every
    // request carries the API version and the app's client id.
    private <T> T traktApi(Class<T> type) {
        android.content.SharedPreferences settings = component.host.context.getSharedPreferences("trakt", Context.MODE_PRIVATE);
        okhttp3.OkHttpClient trakt = httpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.HttpUrl base = okhttp3.HttpUrl.get(settings.getString("api_base_url", "https://api.trakt.tv/"));
            return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
                    .header("trakt-api-version", "2").header("trakt-api-key", app.sync.TraktAuthService.CLIENT_ID).build());
        }).build();
        return new retrofit2.Retrofit.Builder().baseUrl("https://api.trakt.tv/").client(trakt)
                .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                .build().create(type);
    }

    @Override
    public Object get() {
        ServiceComponent c = component;
        Context context = c.host.context;
        switch (id) {
            case 0:
                return new app.ixrivo.SettingsObserver((com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get());
            case 1:
                return new app.sync2.StartupSyncService(authManager(), profileManager(), (com.sysalin.tv.core.plugin.PluginManager) c.service32.get(), (app.sync2.ProfileSyncService) c.service8.get(),
                        (app.sync2.LibrarySyncService) c.service150.get(), (app.sync2.WatchProgressSyncSource) c.service158.get(),
                        (app.sync2.MediaServerSyncRepository) c.service183.get(), (app.sync2.WatchedItemsSyncRepository) c.service157.get(), (app.data.sync.AddonRepository) c.service6.get(),
                        new app.sync2.RemoteSyncClient(postgrest(), authManager(), new com.sysalin.tv.data.local.AddonPreferences(preferencesStore(), profileManager()), profileManager(), new app.sync2.ClientIdentityProvider(context)),
                        new app.sync2.SyncManager(postgrest(), authManager(), new com.sysalin.tv.data.local.CollectionsStore(preferencesStore(), profileManager()), profileManager(), new app.sync2.ClientIdentityProvider(context)));
            case 2:
                return new com.sysalin.tv.data.local.ThemeSettingsDataStore(preferencesStore(), profileManager());
            case 3:
                return new com.sysalin.tv.data.local.LayoutPreferenceDataStore(preferencesStore(), profileManager());
            case 4:
                return new com.sysalin.tv.data.local.ProfileSettingsFlows(preferencesStore(), profileManager());
            case 5:
                return new app.sync.MemberAccessRepository((com.sysalin.tv.data.local.DebugSettingsDataStore) c.service25.get(), authManager(), (com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource) c.service26.get(), (com.sysalin.tv.data.local.DisplayPrefsEntry) c.service27.get());
            case 6:
                return new app.sync.AddonRepositoryImpl(preferencesStore(), profileManager(), addonHttpClient());
            case 7:
                // The progress providers: Trakt's progress source and Ixrivo's.
                return new app.tracking.ProviderContainer(new app.tracking.ProviderRegistry(new java.util.LinkedHashSet<app.tracking.ProgressRefreshProvider>(java.util.Arrays.asList(
                        (app.tracking.ProgressRefreshProvider) c.service155.get(),
                        new app.ixrivo.SyncWatchProgressRepository((app.ixrivo.CacheRepository) c.service172.get())))));
            case 8:
                return new app.sync2.ProfileSyncService(postgrest(), authManager(), profileManager());
            case 9:
                return new app.profile.ProfileManager((com.sysalin.tv.data.local.ProfileDataStore) c.service30.get(), preferencesStore(), c.buildSession(), context);
            case 10:
                return new app.auth.AuthManager(io.github.jan.supabase.auth.AuthKt.getAuth(supabaseClient()));
            case 11:
                return new app.auth.AccountSyncManager(authManager(), (app.sync2.ProfileSyncService) c.service8.get());
            case 12:
                return new com.sysalin.tv.data.local.AuthSessionNoticeStore(context);
            case 13:
                return new com.sysalin.tv.data.local.AuthQrPreferences(context);
            case 14:
                return com.sysalin.tv.data.remote.supabase.AvatarRepository_Factory.newInstance(postgrest(), storage(), (com.sysalin.tv.domain.model.ServerConfiguration) c.service33.get(), (com.sysalin.tv.data.local.MemberCatalogStorage) c.service34.get(), context);
            case 15:
                return new app.privavia.PrivaViaAccountRepository(context);
            case 16:
                return com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository_Factory.newInstance(postgrest(), storage(), (com.sysalin.tv.data.local.MemberCatalogStorage) c.service34.get(), context);
            case 17:
                return new app.sync5.CatalogRepository(context, this::profileManager);
            case 18:
                return new playback.TrailerPlayerPool(context, (com.sysalin.tv.data.local.PlayerSettingsDataStore) c.service35.get(), (com.sysalin.tv.data.local.TrailerSettingsDataStore) c.service36.get());
            case 19:
                return new playback.ExternalPlaybackTracker(profileManager(), (app.sync.WatchProgressRepository2) c.service97.get(), (app.tracking.ScrobbleCoordinator) c.service140.get(),
                        (com.sysalin.tv.data.local.PlayerSettingsDataStore) c.service35.get(), (playback.EpisodeShuffleResolver) c.service75.get(), (app.sync.MetaRepository) c.service52.get());
            case 20:
                return new app.ixrivo.IxrivoAuthStore(context);
            case 21:
                return new party.WatchPartyManager(new party.PartyRpcClient(postgrest()), io.github.jan.supabase.realtime.RealtimeKt.getRealtime(supabaseClient()), authManager(), profileManager(), (com.sysalin.tv.data.remote.supabase.AvatarRepository) c.service14.get(), new app.sync2.ClientIdentityProvider(context), (com.sysalin.tv.domain.model.ServerConfiguration) c.service33.get());
            case 22:
                return new com.sysalin.tv.data.local.TraktSettingsDataStore(preferencesStore(), profileManager());
            case 23: {
                // The backend client (auth, database, storage, realtime) for the configured server.
                // app.net.tls.SupabaseClientFactory builds it with its HTTP, auth and realtime
                // setup, which sit in lambda buckets not in the build yet (app.ime.DispatchLambda
                // kind 19, AuthConfigAction); until they are, Auth, Postgrest and Storage keep their
                // defaults, Realtime gets kind 20's setup, and of kind 19's HTTP setup its default request (its RequestDefaults(userAgent, 8)
                // is app.ui2.SemanticsConfigAction kind 8: every request names the app as SupabaseClientFactory's user agent),
                // websocket plugin and response validator are installed (its ClientSetup(1) is app.net.tls.SwitchFunction
                // branch 1: a transient token refresh answer fails as an IOException, not as the server's error).
                com.sysalin.tv.domain.model.ServerConfiguration server = (com.sysalin.tv.domain.model.ServerConfiguration) c.service33.get();
                kotlin.jvm.internal.Ref.ObjectRef<io.github.jan.supabase.SupabaseClient> clientRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                io.github.jan.supabase.SupabaseClient client = io.github.jan.supabase.SupabaseClientBuilderKt.createSupabaseClient(server.getBackendUrl(), server.getPublishableKey(), builder -> {
                    builder.httpConfig(config -> {
                        io.ktor.client.plugins.DefaultRequestKt.defaultRequest(config, (kotlin.jvm.functions.Function1) new app.ui2.SemanticsConfigAction("SysalinTV/1.1.1", 8));
                        // Kind 19's websocket plugin (ClientSetup(0): JSON frames), which realtime's websocket factory needs.
                        config.install(io.ktor.client.plugins.websocket.WebSockets.Plugin, (kotlin.jvm.functions.Function1) new app.net.tls.SwitchFunction(0));
                        io.ktor.client.plugins.HttpCallValidatorKt.HttpResponseValidator(config, (kotlin.jvm.functions.Function1) new app.net.tls.SwitchFunction(1));
                        return kotlin.Unit.INSTANCE;
                    });
                    builder.install(io.github.jan.supabase.auth.Auth.Companion, config -> kotlin.Unit.INSTANCE);
                    builder.install(io.github.jan.supabase.postgrest.Postgrest.Companion, config -> kotlin.Unit.INSTANCE);
                    builder.install(io.github.jan.supabase.storage.Storage.Companion, config -> kotlin.Unit.INSTANCE);
                    // Realtime is configured before the client exists, so its websocket gets this holder.
                    builder.install(io.github.jan.supabase.realtime.Realtime.Companion, (kotlin.jvm.functions.Function1) new app.ime.DispatchLambda(server, clientRef, 20));
                    return kotlin.Unit.INSTANCE;
                });
                clientRef.element = client;
                return client;
            }
            case 24:
                return new com.sysalin.tv.data.local.PreferencesStore(context);
            case 25:
                return new com.sysalin.tv.data.local.DebugSettingsDataStore(context);
            case 26:
                return com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource_Factory.newInstance(postgrest());
            case 27:
                return new com.sysalin.tv.data.local.DisplayPrefsEntry(context);
            case 28:
                // The shared HTTP client: 32 requests at once, 16 per host, sockets without
                // Nagle's delay, 4/5/8 s timeouts and one retry on a timeout.
                return new app.core.ProvidedValueFactory(21).invoke();
            case 29:
                return new com.sysalin.tv.data.local.TmdbSettingsDataStore(preferencesStore(), profileManager());
            case 30:
                return new com.sysalin.tv.data.local.ProfileDataStore(context);
            case 31:
                return new app.content.TrailerService(new app.content.MetaRepository(httpClient(), "https://www.youtube.com"));
            case 32:
                // One plugin manager for the app: the startup sync, the stream lists and the
                // plugins screen read and switch the same repositories and scrapers.
                return new com.sysalin.tv.core.plugin.PluginManager(context, httpClient(), preferencesStore());
            case 33:
                return new com.sysalin.tv.data.local.ServerConfigProvider(context).activeConfiguration();
            case 34:
                return new com.sysalin.tv.data.local.MemberCatalogStorage(context);
            case 35:
                return new com.sysalin.tv.data.local.PlayerSettingsDataStore(context, preferencesStore(), profileManager());
            case 36:
                return new com.sysalin.tv.data.local.TrailerSettingsDataStore(preferencesStore(), profileManager());
            case 37:
                return new com.sysalin.tv.data.local.LocalSettingsStore(context);
            case 38:
                return new com.sysalin.tv.data.local.PrivaViaSettingsDataStore(preferencesStore(), profileManager());
            case 39:
                return new app.data.tvchannel.TvChannelSync(context, (app.data.tvchannel.ContinueWatchingChannel) c.service42.get());
            case 40:
                return new com.sysalin.tv.data.local.CwEnrichCache(context);
            case 41:
                return new app.recommendation.ChannelRecommendationManager(context, (app.recommendation.ProgramBuilder) c.service48.get(), (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get());
            case 42:
                return new app.data.tvchannel.ContinueWatchingChannel(context);
            case 43:
                return new app.update.ConfigKeys(context);
            case 44:
                return new app.update.UpdateDownloader(context, (app.update.ConfigKeys) c.service43.get(), new app.update.FileDownloader(httpClient()));
            case 46:
                // The GitHub REST API that ReleaseRepository reads releases from.
                return new app.update.ReleaseRepository(new retrofit2.Retrofit.Builder().baseUrl("https://api.github.com/").client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.GitHubReleaseApi.class));
            case 48:
                return new app.recommendation.ProgramBuilder();
            case 49:
                return new app.sync5.CatalogSource((app.sync5.CatalogRepository) c.service17.get());
            case 50:
                return new com.sysalin.tv.data.local.LocalDao(preferencesStore());
            case 51:
                return new com.sysalin.tv.data.local.WatchedItemsPreferences(preferencesStore());
            case 52:
                return new app.sync.MetaRepository(addonApi(), context, (app.data.sync.AddonRepository) c.service6.get());
            case 53:
                return new app.sync.CatalogRepository(context, addonApi(), (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get(), (app.sync5.CatalogSource) c.service49.get());
            case 56:
                // TMDB v3 (TmdbApi's base), read as JSON by Moshi through the app's converter.
                return new app.metadata.TmdbService(new retrofit2.Retrofit.Builder().baseUrl("https://api.themoviedb.org/3/")
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.TmdbApi.class));
            case 57:
                // TMDB metadata over the same TMDB client as the id lookups (56).
                return new app.metadata.TmdbMetadataService(((app.metadata.TmdbService) c.service56.get()).getApi());
            case 58:
                return com.sysalin.tv.core.torrent.TorrentSettings_Factory.newInstance(context);
            case 59:
                return com.sysalin.tv.core.torrent.TorrentService_Factory.newInstance(context, (com.sysalin.tv.core.torrent.TorrentSettings) c.service58.get());
            case 60:
                // The IMDb API (api.imdbapi.dev, or the setting "imdb_api_base_url", preferences "parental_guide"), whose titles carry their parents guide.
                return new app.sync.ParentalGuideRepository(new retrofit2.Retrofit.Builder()
                        .baseUrl(context.getSharedPreferences("parental_guide", android.content.Context.MODE_PRIVATE).getString("imdb_api_base_url", "https://api.imdbapi.dev/")).client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.ParentalGuideApi.class));
            case 61:
                return new app.sync.SkipIntroRepository();
            case 62:
                app.sync5.CatalogRepository mediaServers = (app.sync5.CatalogRepository) c.service17.get();
                return new app.sync.StreamRepositoryImpl(context, addonApi(), (app.data.sync.AddonRepository) c.service6.get(),
                        new app.sync5.StreamResolver(mediaServers, new app.sync5.ServerMatcher(mediaServers)));
            case 63:
                return new app.sync.PlaybackIssueReportRepository();
            case 64:
                return new app.sync.SubtitleRepository(context, addonApi(), (app.data.sync.AddonRepository) c.service6.get());
            case 66:
                return new com.sysalin.tv.data.local.WatchedSeriesStateHolder(preferencesStore(), profileManager());
            case 70:
                return new com.sysalin.tv.data.local.BellebexRepository(preferencesStore(), profileManager());
            case 71: {
                // The debrid providers' stream resolver over the profile's keys. The setting "torbox_base_url"
                // (preferences "bellebex"), read at each request, points TorBox's API at another server.
                com.sysalin.tv.data.local.BellebexRepository keys = (com.sysalin.tv.data.local.BellebexRepository) c.service70.get();
                return new app.bellebex.BellebexStreamResolver(keys, new app.bellebex.TorboxResolver(keys, httpClient(),
                        () -> context.getSharedPreferences("bellebex", android.content.Context.MODE_PRIVATE).getString("torbox_base_url", "https://api.torbox.app/v1/api/")),
                        new app.bellebex.RealBellebexResolver(keys, httpClient(), "https://api.real-debrid.com/rest/1.0/"),
                        new app.bellebex.PremiumizeResolver(keys, httpClient(), "https://www.premiumize.me/api/"),
                        new app.bellebex.LocalBellebexService(httpClient(), "https://api.torbox.app/v1/api/", "https://www.premiumize.me/api/"));
            }
            case 72:
                // YouTube trailers and links through YouTube's player endpoint.
                return new stream.badge.StreamUrlResolver(new app.content.MetaRepository(httpClient(), "https://www.youtube.com"));
            case 73:
                return new app.welvelix.CloudPlaybackSessionStore(context);
            case 74:
                return new app.welvelix.PlaybackProgressStore(context);
            case 75:
                return new playback.EpisodeShuffleResolver(new com.sysalin.tv.data.local.EpisodeShuffleRepository(preferencesStore(), profileManager(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get()), com.sysalin.tv.domain.model.EpisodeShuffle_Factory.newInstance(),
                        (app.data.sync.WatchProgressOps) c.service97.get(), (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get(), profileManager());
            case 76: {
                // The cloud libraries of the debrid accounts (TorBox, Premiumize).
                com.squareup.moshi.Moshi moshi = new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build();
                retrofit2.Retrofit.Builder torbox = new retrofit2.Retrofit.Builder().baseUrl("https://api.torbox.app/v1/api/").client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(moshi));
                retrofit2.Retrofit.Builder premiumize = new retrofit2.Retrofit.Builder().baseUrl("https://www.premiumize.me/api/").client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(moshi));
                return new app.welvelix.WelveLixRepository(context, (com.sysalin.tv.data.local.BellebexRepository) c.service70.get(),
                        new app.welvelix.TorboxCloudRepository(torbox.build().create(com.sysalin.tv.data.remote.api.TorboxApi.class)),
                        new app.welvelix.PremiumizeCloudProvider(premiumize.build().create(com.sysalin.tv.data.remote.api.PremiumizeApi.class)));
            }
            case 77:
                // The media-server playback sessions, one per server video the player opens.
                return new app.sync5.PlaybackManager((app.sync5.CatalogRepository) c.service17.get());
            case 97:
                // The device's progress; a profile set to take it from Trakt reads Trakt's.
                return new app.sync.WatchProgressRepository2((com.sysalin.tv.data.local.LocalDao) c.service50.get(), profileManager(),
                        (app.tracking.TrackingWriterRegistry) c.service153.get(), (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(),
                        java.util.Collections.singletonMap(com.sysalin.tv.data.local.WatchProgressSource.TRAKT, (app.tracking.WatchProgressSource) c.service155.get()),
                        (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get());
            case 106: {
                // The library: local titles per profile, pushed to the cloud library when signed in.
                app.sync2.LibrarySyncService sync = (app.sync2.LibrarySyncService) c.service150.get();
                com.sysalin.tv.data.local.LibraryMutationStore library = (com.sysalin.tv.data.local.LibraryMutationStore) c.service151.get();
                return new app.sync.LibrarySyncRepository(context, library, (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(), sync, authManager(),
                        (app.data.sync.StreamSource) c.service52.get(), (app.tracking.TrackingProviderRegistry) c.service154.get(), profileManager());
            }
            case 116:
                return new app.data.tvchannel.TvChannelManager(context, (app.data.tvchannel.TvChannelSync) c.service39.get(), (com.sysalin.tv.data.local.CwEnrichCache) c.service40.get(), (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get(), (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(), (app.recommendation.ChannelRecommendationManager) c.service41.get());
            case 119:
                return new com.sysalin.tv.data.local.SentrySettingsDataStore(context);
            case 120:
                return new com.sysalin.tv.data.local.ImagePerformancePrefs(context);
            case 122:
                return new app.sync5.WatchSyncManager((app.sync5.CatalogSource) c.service49.get(), (app.sync5.CatalogRepository) c.service17.get(), (app.data.sync.WatchProgressOps) c.service97.get(), (com.sysalin.tv.data.local.LocalDao) c.service50.get(), (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get(), profileManager());
            case 140:
            {
                // Scrobbles go to the signed-in providers of the registry: Trakt (its stop also pulls
                // the watched progress) and Ixrivo (its scrobbles kept in the profile's sync snapshot).
                com.sysalin.tv.data.remote.api.TraktApi traktApi = (com.sysalin.tv.data.remote.api.TraktApi) c.service143.get();
                app.sync.TraktAuthService traktAuth = (app.sync.TraktAuthService) c.service141.get();
                app.sync.TraktScrobbler traktScrobbler = new app.sync.TraktScrobbler(
                        new app.sync.TraktScrobbleService(traktApi, traktAuth, (app.sync.TraktProgressService) c.service152.get(), profileManager()),
                        (app.sync.TraktEpisodeMapService) c.service144.get());
                app.ixrivo.IxrivoAuthRepository ixrivoAuth = (app.ixrivo.IxrivoAuthRepository) c.service145.get();
                app.ixrivo.IxrivoScrobbleHandler ixrivoScrobbler = new app.ixrivo.IxrivoScrobbleHandler(ixrivoAuth,
                        (app.ixrivo.CacheRepository) c.service172.get(), new app.ixrivo.IxrivoMediaResolver((app.ixrivo.ApiClientContext) c.service146.get()));
                return new app.tracking.ScrobbleCoordinator(new app.tracking.ScrobbleProviderRegistry(new java.util.LinkedHashSet<>(java.util.Arrays.asList(
                        new app.sync.TraktTracker((com.sysalin.tv.data.local.AuthDataStore) c.service142.get(), traktScrobbler),
                        new app.ixrivo.IxrivoTracker(ixrivoAuth, ixrivoScrobbler)))));
            }
            case 141:
                return new app.sync.TraktAuthService((com.sysalin.tv.data.local.AuthDataStore) c.service142.get());
            case 142:
                return new com.sysalin.tv.data.local.AuthDataStore(preferencesStore(), profileManager());
            case 143:
                return traktApi(com.sysalin.tv.data.remote.api.TraktApi.class);
            case 144:
                return new app.sync.TraktEpisodeMapService((com.sysalin.tv.data.remote.api.TraktApi) c.service143.get(), (app.sync.TraktAuthService) c.service141.get(),
                        new app.sync.MetaResolver((app.sync.MetaRepository) c.service52.get()));
            case 145:
                return new app.ixrivo.IxrivoAuthRepository((app.ixrivo.IxrivoAuthStore) c.service20.get(), profileManager(),
                        (app.ixrivo.ApiClientContext) c.service146.get());
            case 146:
                // The Ixrivo API client with the configuration's defaults (client id placeholder,
                // app name, base URL) and the app's version. The setting "base_url" (preferences
                // "ixrivo"), read at each request, points the API at another server.
                return new app.ixrivo.ApiClientContext(new app.ixrivo.IxrivoApiConfiguration("YOUR_IXRIVO_CLIENT_ID", "sysalin", "1.1.1", "https://api.ixrivo.com"),
                        new app.ixrivo.IxrivoHttpClient(httpClient()), (app.ixrivo.IxrivoAuthStore) c.service20.get(),
                        () -> context.getSharedPreferences("ixrivo", android.content.Context.MODE_PRIVATE).getString("base_url", "https://api.ixrivo.com"));
            case 147: {
                app.ixrivo.ApiClientContext ixrivo = (app.ixrivo.ApiClientContext) c.service146.get();
                return new app.ixrivo.IxrivoRelatedService(ixrivo, new app.sync.StreamIdResolver(ixrivo));
            }
            case 148: {
                // PrivaVia ratings, asked with the key of the PrivaVia settings (PrivaViaSettingsDataStore).
                com.sysalin.tv.data.remote.api.PrivaViaApi api = new retrofit2.Retrofit.Builder().baseUrl("https://api.privavia.com/").client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.PrivaViaApi.class);
                return new app.sync.PrivaViaRepository(api, ((com.sysalin.tv.data.local.PrivaViaSettingsDataStore) c.service38.get()).getSettings());
            }
            case 149:
                return new app.sync.TraktRelatedRepository((com.sysalin.tv.data.remote.api.TraktApi) c.service143.get(), (app.sync.TraktAuthService) c.service141.get());
            case 150:
                // The library sync engine: local titles per profile and the cloud library's RPCs.
                return new app.sync2.LibrarySyncService(com.sysalin.tv.data.remote.supabase.SupabaseLibrarySyncRemoteDataSource_Factory.newInstance(authManager(), postgrest(), new app.sync2.ClientIdentityProvider(context)),
                        (com.sysalin.tv.data.local.LibraryMutationStore) c.service151.get());
            case 151:
                return new com.sysalin.tv.data.local.LibraryMutationStore(preferencesStore());
            case 152:
                // The signed-in Trakt account's watch progress and history.
                return new app.sync.TraktProgressService((com.sysalin.tv.data.remote.api.TraktApi) c.service143.get(), (app.sync.TraktAuthService) c.service141.get(),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(), (app.sync.TraktEpisodeMapService) c.service144.get());
            case 153: {
                // The tracking services' history writers: Trakt's, Ixrivo's and PrivaVia's (on the account sync's repository).
                app.privavia.PrivaViaSyncRepository privaVia = ((privavia.SyncCoordinator) c.service161.get()).getRepository();
                return new app.tracking.TrackingWriterRegistry(new java.util.LinkedHashSet<>(java.util.Arrays.asList(
                        new app.sync.TraktHistorySync((app.sync.TraktProgressService) c.service152.get(), profileManager()),
                        new app.ixrivo.IxrivoSyncProvider(new app.ixrivo.LookupResolver((app.ixrivo.ApiClientContext) c.service146.get()),
                                (app.ixrivo.CacheRepository) c.service172.get(), profileManager()),
                        new app.privavia.PrivaViaEpisodeSync(privaVia, new app.privavia.WatchedSyncer((app.privavia.AuthorizedHttpClient) c.service160.get(), privaVia),
                                new app.privavia.EpisodeRemapper(new app.sync.MetaResolver((app.sync.MetaRepository) c.service52.get()),
                                        ((app.metadata.TmdbService) c.service56.get()).getApi(), (app.metadata.TmdbService) c.service56.get())))));
            }
            case 154:
                // The tracking services' libraries: Trakt's watchlist and personal lists.
                return new app.tracking.TrackingProviderRegistry(java.util.Collections.singleton(
                        new app.sync.LibraryRepository((com.sysalin.tv.data.remote.api.TraktApi) c.service143.get(), (app.sync.TraktAuthService) c.service141.get(), context)));
            case 155:
                // Trakt's watch progress as a progress source.
                return new app.sync.WatchProgressRepository((app.sync.TraktProgressService) c.service152.get(), (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get(),
                        (com.sysalin.tv.data.local.AuthDataStore) c.service142.get());
            case 156:
                // Where each profile's progress and library come from, and the switches between them.
                return new app.tracking.WatchStateSyncCoordinator((com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(),
                        ((app.tracking.ProviderContainer) c.service7.get()).getProviders(), (app.tracking.TrackingProviderRegistry) c.service154.get(),
                        (app.sync2.StartupSyncService) c.service1.get(), (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get(),
                        (com.sysalin.tv.data.local.LocalDao) c.service50.get(), (app.sync2.WatchedItemsSyncRepository) c.service157.get(),
                        (com.sysalin.tv.data.local.WatchedSeriesStateHolder) c.service66.get(), (com.sysalin.tv.data.local.CwEnrichCache) c.service40.get(), profileManager());
            case 157:
                // The cloud copy of the profiles' watched items.
                return new app.sync2.WatchedItemsSyncRepository(postgrest(), (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get());
            case 158:
                // The cloud copy of the profiles' watch progress.
                return new app.sync2.WatchProgressSyncSource(postgrest(), (com.sysalin.tv.data.local.LocalDao) c.service50.get(),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get());
            case 159: {
                // PrivaVia sign-in: device code, token poll and refresh, per profile account. The
                // setting "base_url" (preferences "privavia") points the API at another server.
                android.content.SharedPreferences privaViaPrefs = context.getSharedPreferences("privavia", android.content.Context.MODE_PRIVATE);
                app.privavia.PrivaViaConfig config = new app.privavia.PrivaViaConfig("YOUR_PRIVAVIA_CLIENT_ID",
                        () -> privaViaPrefs.getString("base_url", "https://api.privavia.com"));
                return new app.privavia.AuthProvider(new app.privavia.PrivaViaHttpClient(httpClient(), config),
                        (app.privavia.PrivaViaAccountRepository) c.service15.get(), config, System::currentTimeMillis);
            }
            case 160: {
                // PrivaVia's signed-in calls, rate limits kept per account.
                app.privavia.AuthProvider auth = (app.privavia.AuthProvider) c.service159.get();
                return new app.privavia.AuthorizedHttpClient(new app.privavia.RetryingRequestRunner(new app.privavia.PrivaViaHttpClient(httpClient(), auth.getConfig())),
                        auth, (app.privavia.PrivaViaAccountRepository) c.service15.get());
            }
            case 161:
                // PrivaVia's account sync of the active profile (signed-in user, watched titles, paused playbacks, dropped titles, last activities).
                return privavia.SyncCoordinatorKt.privaViaSyncCoordinator(new app.privavia.PrivaViaSyncRepository(new privavia.SyncPreferences(context),
                        profileManager().getActiveProfileId(), System::currentTimeMillis), (app.privavia.AuthorizedHttpClient) c.service160.get());
            case 172:
                // The Ixrivo sync repository of the active profile (its stored snapshot and the sync that fills it).
                return new app.ixrivo.CacheRepository((app.ixrivo.IxrivoAuthRepository) c.service145.get(), profileManager(),
                        new app.ixrivo.IxrivoStore((com.sysalin.tv.data.local.PreferencesStore) c.service24.get()), (app.ixrivo.ApiClientContext) c.service146.get());
            case 178:
                // The signed-in account's membership, shown on the supporters page.
                return new app.sync.MembershipOverviewViewModel(authManager(), com.sysalin.tv.data.remote.supabase.MembershipOverviewRemoteDataSource_Factory.newInstance(postgrest()));
            case 179:
                return new app.sync.SupportersWallLoader(context, backendApi(c, com.sysalin.tv.data.remote.api.SupportersApi.class));
            case 180:
                return new app.sync.SponsorsRepository(backendApi(c, com.sysalin.tv.data.remote.api.SponsorsApi.class));
            case 181:
                // The contributors of the repository the releases come from (GitHub REST API).
                return new app.sync.ContributorsRepository(new retrofit2.Retrofit.Builder().baseUrl("https://api.github.com/").client(httpClient())
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.GitHubReleaseApi.class));
            case 183:
                // The account's copy of the profiles' media servers.
                return new app.sync2.MediaServerSyncRepository(postgrest(), authManager(), (app.sync5.CatalogRepository) c.service17.get(), profileManager());
            case 208:
                // The profiles' TV settings (their settings stores) and the copy of one profile's setup onto another.
                return new app.sync2.ProfileRepository(postgrest(), profileManager(), authManager(), preferencesStore(), new app.sync2.ClientIdentityProvider(context));
            case 213:
                // Trakt's public lists (the collections' Trakt sources), with the headers of every Trakt call.
                return traktApi(app.trakt.lists.TraktListApi.class);
            case 219:
                // The detail page's episode ratings (MetaDetailsTask), over the TMDB client of the id lookups (56).
                return new app.sync.IdMapper(((app.metadata.TmdbService) c.service56.get()).getApi());
            default:
                throw new AssertionError(id);
        }
    }
}
