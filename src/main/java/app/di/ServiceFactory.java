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

    @Override
    public Object get() {
        ServiceComponent c = component;
        Context context = c.host.context;
        switch (id) {
            case 0:
                return new app.ixrivo.SettingsObserver((com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get());
            case 2:
                return new com.sysalin.tv.data.local.SettingsKeys(preferencesStore(), profileManager());
            case 3:
                return new com.sysalin.tv.data.local.LayoutPreferenceDataStore(preferencesStore(), profileManager());
            case 4:
                return new com.sysalin.tv.data.local.ProfileSettingsFlows(preferencesStore(), profileManager());
            case 9:
                return new app.profile.ProfileManager((com.sysalin.tv.data.local.ProfileDataStore) c.service30.get(), preferencesStore(), c.buildSession(), context);
            case 12:
                return new com.sysalin.tv.data.local.AuthSessionNoticeStore(context);
            case 13:
                return new com.sysalin.tv.data.local.AuthQrPreferences(context);
            case 15:
                return new app.privavia.PrivaViaAccountRepository(context);
            case 17:
                return new app.sync5.CatalogRepository(context, this::profileManager);
            case 18:
                return new playback.TrailerPlayerPool(context, (com.sysalin.tv.data.local.PlayerSettingsDataStore) c.service35.get(), (com.sysalin.tv.data.local.TrailerSettingsDataStore) c.service36.get());
            case 19:
                return new playback.ExternalPlaybackTracker(profileManager());
            case 20:
                return new app.ixrivo.IxrivoAuthStore(context);
            case 22:
                return new com.sysalin.tv.data.local.TraktSettingsDataStore(preferencesStore(), profileManager());
            case 24:
                return new com.sysalin.tv.data.local.PreferencesStore(context);
            case 25:
                return new com.sysalin.tv.data.local.DebugSettingsDataStore(context);
            case 27:
                return new com.sysalin.tv.data.local.DisplayPrefsEntry(context);
            case 30:
                return new com.sysalin.tv.data.local.ProfileDataStore(context);
            case 33:
                return new com.sysalin.tv.data.local.ServerConfigProvider(context).defaultConfiguration();
            case 34:
                return new com.sysalin.tv.data.local.MemberCatalogStorage(context);
            case 35:
                return new com.sysalin.tv.data.local.PlayerSettingsDataStore(context, preferencesStore(), profileManager());
            case 36:
                return new com.sysalin.tv.data.local.TrailerSettingsDataStore(preferencesStore(), profileManager());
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
            case 48:
                return new app.recommendation.ProgramBuilder();
            case 49:
                return new app.sync5.CatalogSource();
            case 50:
                return new com.sysalin.tv.data.local.LocalDao(preferencesStore());
            case 51:
                return new com.sysalin.tv.data.local.WatchedItemsPreferences(preferencesStore());
            case 56:
                // TMDB v3 (TmdbApi's base), read as JSON by Moshi through the app's converter.
                return new app.metadata.TmdbService(new retrofit2.Retrofit.Builder().baseUrl("https://api.themoviedb.org/3/")
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.TmdbApi.class));
            case 66:
                return new com.sysalin.tv.data.local.WatchedSeriesStateHolder(preferencesStore(), profileManager());
            case 97:
                return new app.sync.WatchProgressRepository2((com.sysalin.tv.data.local.LocalDao) c.service50.get(), profileManager());
            case 116:
                return new app.data.tvchannel.TvChannelSync2(context, (app.data.tvchannel.TvChannelSync) c.service39.get(), (com.sysalin.tv.data.local.CwEnrichCache) c.service40.get(), (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.service3.get(), (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(), (app.recommendation.ChannelRecommendationManager) c.service41.get());
            case 119:
                return new com.sysalin.tv.data.local.AddonEntity(context);
            case 120:
                return new com.sysalin.tv.data.local.ImagePerformancePrefs(context);
            case 122:
                return new app.sync5.WatchSyncManager((app.sync5.CatalogSource) c.service49.get(), (app.sync5.CatalogRepository) c.service17.get(), (app.data.sync.WatchProgressOps) c.service97.get(), (com.sysalin.tv.data.local.LocalDao) c.service50.get(), (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get(), profileManager());
            default:
                throw new AssertionError(id);
        }
    }
}
