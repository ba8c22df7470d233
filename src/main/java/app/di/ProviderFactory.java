/*
 * Creates one view model per get() call, chosen by the index id fixed at construction. Each case
 * reads the services it needs from the ServiceComponent's providers, casting their untyped results
 * to the parameter types. It also builds stores such as CollectionsStore and
 * StreamBadgeSettingsDataStore anew from service24 and the profile manager, so those store objects
 * are never shared between view models. The ScreenViewModelHolder supplies the saved-state owner
 * and the screen models. VIEW_MODELS names the class built at each index; indices 2 and 38 have no
 * case.
 */
package app.di;

/**
 * Builds the view model at index id of a view-model component, from the singleton services of
 * the ServiceComponent and the component's saved state.
 */
public final class ProviderFactory implements app.inject.Provider {
    /**
     * The view models the component builds, by class name, at the index whose case builds each
     * (ActivityComponent's keys name them by minified names that no class here carries).
     */
    public static final java.util.List<String> VIEW_MODELS = java.util.Arrays.asList(
            "app.ui.profile.ProfileViewModel",
            "app.settings.ThemeSettingsViewModel",
            "app.settings.ExperienceModeViewModel",
            "app.dispatch.PartyViewModel",
            "app.update.UpdateViewModel",
            "app.settings.SettingsViewModel",
            "app.home.HomeViewModel",
            "app.ui2.CatalogViewModel",
            "ui.catalog2.ExperienceModeViewModel",
            "app.settings.HomeViewModel",
            "app.dialogs.PluginViewModel",
            "app.ui.detail.MetaDetailsViewModel",
            "app.catalog.AddonViewModel",
            "app.ui.collections.CollectionManagementViewModel",
            "app.ui.collections.CollectionEditorViewModel",
            "app.ui.collections.FolderDetailViewModel",
            "app.catalog.HomeCatalogViewModel",
            "app.discover.CatalogViewModel",
            "app.ui.library.PersonDetailViewModel",
            "app.library.PosterOptionsViewModel",
            "ui.catalog2.ServerCatalogViewModel",
            "app.settings.ActionHandler",
            "app.library2.LibraryViewModel",
            "app.player.PlayerViewModel2",
            "app.settings.PrivaViaViewModel",
            "app.sync4.AccountViewModel",
            "app.settings.AnimeSkipViewModel",
            "app.catalog.prefetch.StreamScreenViewModel",
            "app.settings.AmbientModeViewModel",
            "ui.catalog.EntityDetailViewModel",
            "app.settings.PlayerSettingsViewModel",
            "app.library2.CatalogViewModel",
            "app.settings.BellebexSettingsViewModel",
            "app.settings.PreferencesViewModel",
            "app.settings.AuthViewModel",
            "app.settings.PrivaViaAuthViewModel",
            "app.settings.IntegrationsViewModel",
            "app.settings.ConfigViewModel",
            "app.sync4.AuthViewModel", // no case: the sign-in screen takes app.sync4.AccountViewModel (25)
            "app.sync4.AuthCornerViewModel",
            "app.settings.SupportersViewModel",
            "app.settings.SettingsViewModel2"
    );

    /**
     * Every shared service comes from here. Each case calls get() on a provider field and casts
     * the result, so a provider that yields another type fails with ClassCastException at that
     * cast, inside get().
     */
    public final ServiceComponent component;
    /**
     * Gives owner to the view models that read their saved state. It also gives
     * createScreenModel(), which is called once for each view model built in cases 6, 15, 17, 18,
     * 19, 22 and 29.
     */
    public final ScreenViewModelHolder holder;
    /**
     * Chooses the switch branch on every get(). One factory therefore always produces the same
     * view-model class, as a new object each time.
     */
    public final int id;

    /**
     * The fields are stored without checks. A null component or holder surfaces only when get()
     * reaches a case that uses it.
     */
    public ProviderFactory(ServiceComponent component, ScreenViewModelHolder holder, int id) {
        this.component = component;
        this.holder = holder;
        this.id = id;
    }

    /**
     * Each call builds and returns a new view model and keeps no reference to it. Holding one
     * instance is left to the caller.
     */
    @Override
    public Object get() {
        // Ids follow the indices of VIEW_MODELS. The cases are not all in order (25 comes before
        // 24), which does not affect dispatch.
        switch (id) {
            case 0:
                // The PinRepository is built here over the app context rather than read from a
                // provider. service208 is cast to ProfileRepository, and settingsKeysProvider to
                // ThemeSettingsDataStore, the same theme store that case 1 reads.
                return new app.ui.profile.ProfileViewModel((app.profile.ProfileManager) component.profileManagerProvider.get(),
                        (com.sysalin.tv.data.remote.supabase.AvatarRepository) component.avatarRepositoryProvider.get(),
                        (com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository) component.profileBackgroundRepositoryProvider.get(),
                        (app.sync2.ProfileSyncService) component.profileSyncServiceProvider.get(),
                        new com.sysalin.tv.data.local.PinRepository(component.host.context),
                        (app.sync2.ProfileRepository) component.service208.get(),
                        (com.sysalin.tv.data.local.ThemeSettingsDataStore) component.settingsKeysProvider.get());
            case 1:
                // AppIconManager is created fresh over the app context for each
                // ThemeSettingsViewModel.
                return new app.settings.ThemeSettingsViewModel((com.sysalin.tv.data.local.ThemeSettingsDataStore) component.settingsKeysProvider.get(),
                        (app.sync.MemberAccessRepository) component.memberAccessRepositoryProvider.get(),
                        new app.settings.AppIconManager(component.host.context));
            // 2 was app.settings.ExperienceModeViewModel, left out as the repeat of ui.catalog2's (8).
            case 3:
                // Only the watch party manager is needed. Case 23 reads the same provider for the
                // player.
                return new app.dispatch.PartyViewModel((party.WatchPartyManager) component.watchPartyManagerProvider.get());
            case 4:
                // The release repository, config keys and downloader come from methods of the
                // component rather than provider fields.
                return new app.update.UpdateViewModel(component.host.context, component.releaseRepository(),
                        component.configKeys(), component.updateDownloader());
            case 5:
                // service52 is cast to StreamSource here and in cases 7, 9, 11 and 22, and to
                // MetaRepository in cases 6 and 23. The object it yields must therefore implement
                // both types. service31 is the TrailerService provider that cases 6, 11 and 23
                // also read.
                return new app.settings.SettingsViewModel((com.sysalin.tv.data.local.TmdbSettingsDataStore) component.service29.get(),
                        (app.content.TrailerService) component.service31.get(), (app.data.sync.StreamSource) component.service52.get(),
                        (com.sysalin.tv.data.local.CwEnrichCache) component.service40.get());
            case 6: {
                // HomeViewModel is built with no arguments. Its dependencies arrive only through
                // the field writes and setters below, all made before it is returned.
                app.home.HomeViewModel home = new app.home.HomeViewModel();
                home.layoutPreferenceDataStore = (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get();
                home.trailerService = (app.content.TrailerService) component.service31.get();
                home.tmdbMetadataService = (app.metadata.TmdbMetadataService) component.service57.get();
                home.tmdbSettingsDataStore = (com.sysalin.tv.data.local.TmdbSettingsDataStore) component.service29.get();
                home.tmdbService = (app.metadata.TmdbService) component.service56.get();
                // service97 is cast to WatchProgressRepository2 here and in cases 11, 23 and 25,
                // and to WatchProgressOps in cases 18, 22 and 29, so its object must satisfy both.
                home.watchProgressRepository = (app.sync.WatchProgressRepository2) component.service97.get();
                home.traktSettingsDataStore = (com.sysalin.tv.data.local.TraktSettingsDataStore) component.service22.get();
                home.cwEnrichmentCache = (com.sysalin.tv.data.local.CwEnrichCache) component.service40.get();
                home.setPrivaViaRepository((app.sync.PrivaViaRepository) component.service148.get());
                home.privaViaSettingsDataStore = (com.sysalin.tv.data.local.PrivaViaSettingsDataStore) component.service38.get();
                home.setContext(component.host.context);
                home.setAddonRepository((app.data.sync.AddonRepository) component.addonRepositoryProvider.get());
                home.setStartupSyncService((app.sync2.StartupSyncService) component.startupSyncServiceProvider.get());
                home.setCatalogRepository((app.sync.CatalogRepository) component.service53.get());
                home.setMetaRepository((app.sync.MetaRepository) component.service52.get());
                home.setServerCatalog((app.sync5.CatalogSource) component.service49.get());
                // service106 is cast to LibraryEntryOps here and in cases 22 and 25, and to
                // LibrarySyncRepository in case 11.
                home.setLibraryRepository((app.data.sync.LibraryEntryOps) component.service106.get());
                home.setPosterActions(holder.createScreenModel());
                // Both stores are built over service24 and the profile manager, with new objects
                // for each HomeViewModel. Cases 9, 11, 15, 17 and 23 build their own badge
                // settings store the same way.
                home.setCollectionsDataStore(new com.sysalin.tv.data.local.CollectionsStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get()));
                home.setCatalogPrefKeys(new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get()));
                return home;
            }
            case 7: {
                // One CatalogRepository object feeds the view model and the StreamResolver, whose
                // ServerMatcher wraps the same repository, so all three work over a single
                // instance. Case 23 wires it the same way.
                app.sync5.CatalogRepository servers = (app.sync5.CatalogRepository) component.service17.get();
                return new app.ui2.CatalogViewModel((app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (com.sysalin.tv.core.plugin.PluginManager) component.service32.get(),
                        (app.data.sync.StreamSource) component.service52.get(), servers,
                        new app.sync5.StreamResolver(servers, new app.sync5.ServerMatcher(servers)));
            }
            case 8:
                // Experience mode is read from the profile settings flows and the layout store.
                return new ui.catalog2.ExperienceModeViewModel((com.sysalin.tv.data.local.ProfileSettingsFlows) component.profileSettingsFlowsProvider.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get());
            case 9:
                // HomeCatalogSettingsSyncService is created here with no arguments for each view
                // model, as in case 16, rather than read from a provider.
                return new app.settings.HomeViewModel(component.host.context,
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) component.service22.get(),
                        (com.sysalin.tv.data.local.TrailerSettingsDataStore) component.service36.get(),
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (app.data.sync.StreamSource) component.service52.get(), new app.sync2.HomeCatalogSettingsSyncService());
            case 10:
                // Plugins are managed per profile, with the app context for file or package
                // access.
                return new app.dialogs.PluginViewModel((com.sysalin.tv.core.plugin.PluginManager) component.service32.get(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get(), component.host.context);
            case 11:
                // service3 is cast to LayoutPreferenceDataStore twice here, once inside
                // EpisodeShuffleRepository and once as the view model's own argument. Other cases
                // read layoutPreferenceDataStoreProvider for that type.
                return new app.ui.detail.MetaDetailsViewModel((app.data.sync.StreamSource) component.service52.get(),
                        (app.metadata.TmdbMetadataService) component.service57.get(), (playback.EpisodeShuffleResolver) component.service75.get(),
                        new com.sysalin.tv.data.local.EpisodeShuffleRepository((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get(),
                                (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.service3.get()),
                        (app.profile.ProfileManager) component.profileManagerProvider.get(),
                        (com.sysalin.tv.data.local.WatchedItemsPreferences) component.service51.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.service3.get(),
                        (app.sync.LibrarySyncRepository) component.service106.get(), component.host.context,
                        (app.sync.WatchProgressRepository2) component.service97.get(), (app.content.TrailerService) component.service31.get(),
                        new app.sync.CommentsRepository((com.sysalin.tv.data.remote.api.TraktApi) component.service143.get()),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) component.service22.get(),
                        (com.sysalin.tv.data.local.TmdbSettingsDataStore) component.service29.get(),
                        new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        (app.metadata.TmdbService) component.service56.get(), (app.sync.IdMapper) component.service219.get(),
                        (app.sync.TraktRelatedRepository) component.service149.get(), (app.ixrivo.IxrivoRelatedService) component.service147.get(),
                        (app.ixrivo.IxrivoAuthRepository) component.service145.get(), (com.sysalin.tv.data.local.AuthDataStore) component.service142.get());
            case 12:
                // The CollectionsStore is new to this AddonViewModel and built from the same two
                // inputs as in case 6.
                return new app.catalog.AddonViewModel((app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (app.sync2.StartupSyncService) component.startupSyncServiceProvider.get(), component.host.context,
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        new com.sysalin.tv.data.local.CollectionsStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()));
            case 13: {
                // The collections of the active profile; a saved change is synced for a signed-in account.
                app.profile.ProfileManager profiles = (app.profile.ProfileManager) component.profileManagerProvider.get();
                // The same store object goes to both the view model and the SyncManager. The
                // manager therefore works on the store the screen changes, and the profile manager
                // is also shared.
                com.sysalin.tv.data.local.CollectionsStore store = new com.sysalin.tv.data.local.CollectionsStore(
                        (com.sysalin.tv.data.local.PreferencesStore) component.service24.get(), profiles);
                // SyncManager gets the Postgrest plugin of the SupabaseClient from service23, plus
                // the auth manager and a new ClientIdentityProvider. Case 14 builds an identical
                // one.
                return new app.ui.collections.CollectionManagementViewModel(component.host.context, store,
                        new app.sync2.SyncManager(io.github.jan.supabase.postgrest.PostgrestKt.getPostgrest((io.github.jan.supabase.SupabaseClient) component.service23.get()),
                                (app.auth.AuthManager) component.authManagerProvider.get(), store, profiles, new app.sync2.ClientIdentityProvider(component.host.context)));
            }
            case 14: {
                // The editor of the collection its saved state names (collectionId); save syncs as the list does.
                app.profile.ProfileManager profiles = (app.profile.ProfileManager) component.profileManagerProvider.get();
                com.sysalin.tv.data.local.CollectionsStore store = new com.sysalin.tv.data.local.CollectionsStore(
                        (com.sysalin.tv.data.local.PreferencesStore) component.service24.get(), profiles);
                // The TMDB API is taken from the TmdbService object rather than from a provider of
                // its own. Case 15 reads it the same way.
                com.sysalin.tv.data.remote.api.TmdbApi tmdb = ((app.metadata.TmdbService) component.service56.get()).getApi();
                // holder.owner carries the saved state this editor reads. The TraktListRepository
                // is built over service213 for each editor.
                return new app.ui.collections.CollectionEditorViewModel(component.host.context, holder.owner, store,
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        new app.metadata.TmdbCollectionSourceResolver(tmdb, component.host.context),
                        new app.trakt.lists.TraktListRepository((app.trakt.lists.TraktListApi) component.service213.get()),
                        new app.sync2.SyncManager(io.github.jan.supabase.postgrest.PostgrestKt.getPostgrest((io.github.jan.supabase.SupabaseClient) component.service23.get()),
                                (app.auth.AuthManager) component.authManagerProvider.get(), store, profiles, new app.sync2.ClientIdentityProvider(component.host.context)));
            }
            // The resolver and the TraktListRepository are created for each view model, as in case
            // 14.
            case 15:
                // The folder its saved state names (collectionId, folderId), the layout and catalog settings its tabs carry, its addon catalogs from the catalog repository, its TMDB and Trakt sources through their resolvers.
                return new app.ui.collections.FolderDetailViewModel(holder.owner, component.host.context, new com.sysalin.tv.data.local.CollectionsStore(
                        (com.sysalin.tv.data.local.PreferencesStore) component.service24.get(), (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        (app.sync.CatalogRepository) component.service53.get(),
                        new app.metadata.TmdbCollectionSourceResolver(((app.metadata.TmdbService) component.service56.get()).getApi(), component.host.context),
                        new app.trakt.lists.TraktListRepository((app.trakt.lists.TraktListApi) component.service213.get()), holder.createScreenModel());
            // Only this case and case 9 create a HomeCatalogSettingsSyncService, each time new.
            case 16:
                // The home catalog order (route catalog_order) of the active profile.
                return new app.catalog.HomeCatalogViewModel((app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        new com.sysalin.tv.data.local.CollectionsStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        new app.sync2.HomeCatalogSettingsSyncService(), (app.sync5.CatalogSource) component.service49.get());
            // Three per-profile stores (discover selection, search history, badge settings) are
            // each built from service24 and the profile manager.
            case 17:
                // The discover tab (one addon catalog at a time) and the search, with the poster options controller.
                return new app.discover.CatalogViewModel(component.host.context, (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (app.sync.CatalogRepository) component.service53.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        holder.createScreenModel(),
                        new com.sysalin.tv.data.local.DiscoverSelectionStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        new com.sysalin.tv.data.local.SearchHistoryDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()),
                        new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                                (app.profile.ProfileManager) component.profileManagerProvider.get()));
            // service66 is cast to WatchedSeriesStateHolder here and in cases 22, 23 and 29.
            case 18:
                // The person page (route cast_detail) its saved state names (personId, personName, preferCrew).
                return new app.ui.library.PersonDetailViewModel(component.host.context,
                        (app.metadata.TmdbMetadataService) component.service57.get(),
                        (com.sysalin.tv.data.local.TmdbSettingsDataStore) component.service29.get(),
                        (app.data.sync.WatchProgressOps) component.service97.get(),
                        (com.sysalin.tv.data.local.WatchedSeriesStateHolder) component.service66.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        holder.createScreenModel(), holder.owner);
            // The only dependency is a new screen model.
            case 19:
                // The poster options of a screen with no options controller of its own (the see-all screen).
                return new app.library.PosterOptionsViewModel(holder.createScreenModel());
            // holder.owner carries the saved state, and service49 is cast to CatalogSource as in
            // cases 6, 16 and 31.
            case 20:
                // A media-server library's see-all page: the library its saved state names (addonId, catalogId).
                return new ui.catalog2.ServerCatalogViewModel(holder.owner, (app.sync5.CatalogSource) component.service49.get());
            // Six providers are read, with service142 as AuthDataStore, the same cast as in cases
            // 11, 23 and 36.
            case 21:
                // The Trakt settings (route trakt) over the profile's Trakt sign-in.
                return new app.settings.ActionHandler(component.host.context,
                        (com.sysalin.tv.data.local.AuthDataStore) component.service142.get(),
                        (app.sync.TraktAuthService) component.service141.get(),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) component.service22.get(),
                        (com.sysalin.tv.data.remote.api.TraktApi) component.service143.get(),
                        (app.tracking.WatchStateSyncCoordinator) component.service156.get(),
                        (app.sync.TraktProgressService) component.service152.get());
            // The profile manager, service70 and service76 are each read once into locals before
            // the constructor call.
            case 22: {
                // The library tab: the library repository's titles and the cloud library of the stored bellebex accounts.
                app.profile.ProfileManager profiles = (app.profile.ProfileManager) component.profileManagerProvider.get();
                com.sysalin.tv.data.local.BellebexRepository bellebex = (com.sysalin.tv.data.local.BellebexRepository) component.service70.get();
                app.welvelix.WelveLixRepository cloud = (app.welvelix.WelveLixRepository) component.service76.get();
                return new app.library2.LibraryViewModel((app.data.sync.LibraryEntryOps) component.service106.get(), cloud,
                        (app.welvelix.CloudPlaybackSessionStore) component.service73.get(),
                        (playback.ExternalPlaybackTracker) component.service19.get(),
                        (com.sysalin.tv.data.local.PlayerSettingsDataStore) component.service35.get(),
                        (app.data.sync.StreamSource) component.service52.get(), bellebex,
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        (com.sysalin.tv.data.local.LibraryMutationStore) component.service151.get(),
                        (app.auth.AuthManager) component.authManagerProvider.get(),
                        (app.tracking.TrackingProviderRegistry) component.service154.get(),
                        (app.data.sync.WatchProgressOps) component.service97.get(),
                        (com.sysalin.tv.data.local.WatchedSeriesStateHolder) component.service66.get(),
                        profiles, holder.createScreenModel(), component.host.context);
            }
            // The player takes the most dependencies of any case.
            case 23: {
                // The player (route 16) over the stream its saved state names; it keeps its progress in
                // the profile's watch progress on this device.
                ServiceComponent c = component;
                // Holding profiles and store in locals means each provider is read once. Every
                // store built from them (stream link cache, binge group cache, track preferences,
                // audio delay, badge settings) shares the same pair.
                app.profile.ProfileManager profiles = (app.profile.ProfileManager) c.profileManagerProvider.get();
                com.sysalin.tv.data.local.PreferencesStore store = (com.sysalin.tv.data.local.PreferencesStore) c.service24.get();
                // badgeRules is passed directly and also wrapped in a new StreamBadgeCache, so
                // both hold the same rules object.
                com.sysalin.tv.data.local.StreamBadgeSettingsDataStore badgeRules = new com.sysalin.tv.data.local.StreamBadgeSettingsDataStore(store, profiles);
                app.sync5.CatalogRepository servers = (app.sync5.CatalogRepository) c.service17.get();
                // service71 is read twice: once as the resolver argument and once to build a new
                // DirectBellebexStreamPreparer. holder.owner comes last, for the saved state.
                return new app.player.PlayerViewModel2(c.host.context, (app.sync.WatchProgressRepository2) c.service97.get(), (app.sync.MetaRepository) c.service52.get(),
                        (app.sync.StreamRepository) c.service62.get(), (app.data.sync.AddonRepository) c.addonRepositoryProvider.get(),
                        (com.sysalin.tv.core.plugin.PluginManager) c.service32.get(), (app.sync.SubtitleRepository) c.service64.get(),
                        (app.sync.ParentalGuideRepository) c.service60.get(), (app.tracking.ScrobbleCoordinator) c.service140.get(),
                        (app.sync.TraktEpisodeMapService) c.service144.get(), (app.sync.SkipIntroRepository) c.service61.get(),
                        (com.sysalin.tv.data.local.PlayerSettingsDataStore) c.service35.get(), (com.sysalin.tv.data.local.LocalSettingsStore) c.service37.get(),
                        new com.sysalin.tv.data.local.StreamLinkCacheDataStore(store, profiles), badgeRules,
                        new com.sysalin.tv.data.local.BingeGroupCacheDataStore(store, profiles),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) c.layoutPreferenceDataStoreProvider.get(),
                        (playback.EpisodeShuffleResolver) c.service75.get(),
                        (com.sysalin.tv.data.local.WatchedItemsPreferences) c.service51.get(),
                        (com.sysalin.tv.data.local.WatchedSeriesStateHolder) c.service66.get(),
                        new com.sysalin.tv.data.local.TrackPreferenceDataStore(store, profiles), new com.sysalin.tv.data.local.AudioDelayRepository(store, profiles),
                        (com.sysalin.tv.core.torrent.TorrentService) c.service59.get(), (com.sysalin.tv.core.torrent.TorrentSettings) c.service58.get(),
                        (app.metadata.TmdbService) c.service56.get(), (app.metadata.TmdbMetadataService) c.service57.get(),
                        (com.sysalin.tv.data.local.TmdbSettingsDataStore) c.service29.get(),
                        (app.sync.PrivaViaRepository) c.service148.get(), (com.sysalin.tv.data.local.PrivaViaSettingsDataStore) c.service38.get(),
                        (playback.TrailerPlayerPool) c.service18.get(), (app.content.TrailerService) c.service31.get(),
                        (com.sysalin.tv.data.local.TrailerSettingsDataStore) c.service36.get(),
                        (app.sync.TraktRelatedRepository) c.service149.get(), (com.sysalin.tv.data.local.AuthDataStore) c.service142.get(),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) c.service22.get(),
                        (app.ixrivo.IxrivoRelatedService) c.service147.get(), (app.ixrivo.IxrivoAuthRepository) c.service145.get(),
                        (app.bellebex.BellebexStreamResolver) c.service71.get(), (stream.badge.StreamUrlResolver) c.service72.get(), new app.bellebex.DirectBellebexStreamPreparer((app.bellebex.BellebexStreamResolver) c.service71.get()),
                        (app.welvelix.WelveLixRepository) c.service76.get(), (app.welvelix.PlaybackProgressStore) c.service74.get(), (app.welvelix.CloudPlaybackSessionStore) c.service73.get(),
                        new stream.badge.StreamBadgeCache(badgeRules), (app.sync.PlaybackIssueReportRepository) c.service63.get(),
                        (playback.ExternalPlaybackTracker) c.service19.get(), new playback.SubtitleFileCache(),
                        (app.recommendation.ChannelRecommendationManager) c.service41.get(),
                        (app.sync5.PlaybackManager) c.service77.get(), new app.sync5.StreamResolver(servers, new app.sync5.ServerMatcher(servers)),
                        (party.WatchPartyManager) c.watchPartyManagerProvider.get(), profiles, holder.owner);
            }
            // Reads six dependencies, with service33 cast to ServerConfiguration, the only case
            // that reads it.
            case 25:
                // The account page (route account): the auth state, and the device's counts of what the account syncs.
                return new app.sync4.AccountViewModel((app.profile.ProfileManager) component.profileManagerProvider.get(),
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(),
                        (app.sync.WatchProgressRepository2) component.service97.get(),
                        (app.data.sync.LibraryEntryOps) component.service106.get(),
                        (app.auth.AuthManager) component.authManagerProvider.get(),
                        (com.sysalin.tv.domain.model.ServerConfiguration) component.service33.get());
            // Only the API object of the repository from service148 is passed, through getApi().
            case 24:
                // The PrivaVia ratings settings (the settings tab's ratings section), checking keys with the ratings API.
                return new app.settings.PrivaViaViewModel((com.sysalin.tv.data.local.PrivaViaSettingsDataStore) component.service38.get(),
                        ((app.sync.PrivaViaRepository) component.service148.get()).getApi());
            // A Retrofit client is built on every call instead of being read from a provider. It
            // uses a Moshi converter with the Kotlin reflection adapter factory, so each
            // AnimeSkipViewModel gets its own client and API proxy.
            case 26: {
                // The AnimeSkip settings (the settings tab's AnimeSkip section): the profile's client id, checked with the AnimeSkip API.
                com.sysalin.tv.data.remote.api.AnimeSkipApi api = new retrofit2.Retrofit.Builder().baseUrl("https://api.anime-skip.com/")
                        .addConverterFactory(app.moshi.MoshiConverterFactory.create(new com.squareup.moshi.Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()))
                        .build().create(com.sysalin.tv.data.remote.api.AnimeSkipApi.class);
                // The settings store is new for each view model, built from service24 and the
                // profile manager.
                return new app.settings.AnimeSkipViewModel(new com.sysalin.tv.data.local.AnimeSkipSettingsStore((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get()), api);
            }
            // A new DirectBellebexStreamPreparer is built over service71 for each stream screen,
            // as in case 23.
            case 27:
                // The stream screen (route 15) over the video its saved state names.
                return new app.catalog.prefetch.StreamScreenViewModel(holder.owner, (app.sync.StreamRepository) component.service62.get(),
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(), (com.sysalin.tv.data.local.PlayerSettingsDataStore) component.service35.get(),
                        new app.bellebex.DirectBellebexStreamPreparer((app.bellebex.BellebexStreamResolver) component.service71.get()),
                        (app.sync5.PlaybackManager) component.service77.get());
            // The ambient settings repository is built per view model from service24 and the
            // profile manager.
            case 28:
                // The ambient mode settings (the settings tab's ambient section): the profile's screensaver settings and the installed addons' catalogs.
                return new app.settings.AmbientModeViewModel(new com.sysalin.tv.data.local.AmbientSettingsRepository((com.sysalin.tv.data.local.PreferencesStore) component.service24.get(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get()), (app.data.sync.AddonRepository) component.addonRepositoryProvider.get());
            // Built with the same arguments in the same order as case 18, which also takes
            // holder.owner last.
            case 29:
                // A company's or network's page (route tmdb_entity_browse) its saved state names (entityKind, entityId, entityName, sourceType).
                return new ui.catalog.EntityDetailViewModel(component.host.context,
                        (app.metadata.TmdbMetadataService) component.service57.get(),
                        (com.sysalin.tv.data.local.TmdbSettingsDataStore) component.service29.get(),
                        (app.data.sync.WatchProgressOps) component.service97.get(),
                        (com.sysalin.tv.data.local.WatchedSeriesStateHolder) component.service66.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        holder.createScreenModel(), holder.owner);
            // Seven providers are read, with no new objects built here.
            case 30:
                // The playback settings (route playback_settings): the profile's player settings, buffer limits by device memory.
                return new app.settings.PlayerSettingsViewModel((com.sysalin.tv.data.local.PlayerSettingsDataStore) component.service35.get(),
                        (com.sysalin.tv.data.local.LocalSettingsStore) component.service37.get(), (com.sysalin.tv.data.local.TrailerSettingsDataStore) component.service36.get(),
                        (app.data.sync.AddonRepository) component.addonRepositoryProvider.get(), (com.sysalin.tv.core.plugin.PluginManager) component.service32.get(),
                        (com.sysalin.tv.core.torrent.TorrentSettings) component.service58.get(), (com.sysalin.tv.core.torrent.TorrentService) component.service59.get());
            // Both server sources come from providers: service49 as CatalogSource and service17 as
            // CatalogRepository.
            case 31:
                // The library tab's media-server shelves: the active profile's servers and their libraries' first pages.
                return new app.library2.CatalogViewModel((app.sync5.CatalogSource) component.service49.get(), (app.sync5.CatalogRepository) component.service17.get());
            // service70 is the same BellebexRepository provider that case 22 reads.
            case 32:
                // The debrid settings (the settings tab's debrid section): the profile's bellebex settings.
                return new app.settings.BellebexSettingsViewModel((com.sysalin.tv.data.local.BellebexRepository) component.service70.get());
            // AppRestarter is created over the app context for each view model.
            case 33:
                // The advanced settings (the settings tab's advanced section): layout, player, device-local and Sentry settings, image decoding.
                return new app.settings.PreferencesViewModel((com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        (com.sysalin.tv.data.local.PlayerSettingsDataStore) component.service35.get(), (com.sysalin.tv.data.local.LocalSettingsStore) component.service37.get(),
                        (com.sysalin.tv.data.local.SentrySettingsDataStore) component.service119.get(), (com.sysalin.tv.data.local.ImagePerformancePrefs) component.service120.get(),
                        new app.restart.AppRestarter(component.host.context));
            // The AuthManager comes from service10 here, while cases 13, 14, 22 and 25 read
            // authManagerProvider.
            case 34:
                // The debug settings (the settings tab's debug section): debug, layout and player switches, generated library items, email sign-in.
                return new app.settings.AuthViewModel(component.host.context,
                        (com.sysalin.tv.data.local.DebugSettingsDataStore) component.service25.get(),
                        (com.sysalin.tv.data.local.LayoutPreferenceDataStore) component.layoutPreferenceDataStoreProvider.get(),
                        (com.sysalin.tv.data.local.PlayerSettingsDataStore) component.service35.get(), (app.auth.AuthManager) component.service10.get(),
                        (com.sysalin.tv.data.local.LibraryMutationStore) component.service151.get(), (app.profile.ProfileManager) component.profileManagerProvider.get());
            // The sync coordinator is read once and passed both whole and through getRepository().
            // LibraryMembershipManager is created with no arguments.
            case 35: {
                // The PrivaVia account of the active profile (the PrivaVia settings page): device sign-in, sync state.
                privavia.SyncCoordinator sync = (privavia.SyncCoordinator) component.service161.get();
                return new app.settings.PrivaViaAuthViewModel((app.privavia.AuthProvider) component.service159.get(),
                        (app.privavia.PrivaViaAccountRepository) component.service15.get(), sync.getRepository(), new app.privavia.LibraryMembershipManager(),
                        (app.profile.ProfileManager) component.profileManagerProvider.get(), component.host.context, sync);
            }
            // The Ixrivo auth repository and the profile manager are read once into locals.
            case 36: {
                // The tracking integrations (the Trakt page's source rows): which trackers are signed in, the profile's sources.
                app.ixrivo.IxrivoAuthRepository ixrivo = (app.ixrivo.IxrivoAuthRepository) component.service145.get();
                app.profile.ProfileManager profiles = (app.profile.ProfileManager) component.profileManagerProvider.get();
                return new app.settings.IntegrationsViewModel((app.tracking.WatchStateSyncCoordinator) component.service156.get(),
                        (com.sysalin.tv.data.local.TraktSettingsDataStore) component.service22.get(), (app.ixrivo.CacheRepository) component.service172.get(),
                        (com.sysalin.tv.data.local.AuthDataStore) component.service142.get(), ixrivo,
                        (app.privavia.PrivaViaAccountRepository) component.service15.get(), profiles);
            }
            // service145 and service172 are the providers that case 36 also reads.
            case 37: {
                // The Ixrivo account of the active profile (the tracking page): PIN sign-in, disconnect.
                app.ixrivo.IxrivoAuthRepository ixrivo = (app.ixrivo.IxrivoAuthRepository) component.service145.get();
                return new app.settings.ConfigViewModel(ixrivo, (app.ixrivo.IxrivoAuthStore) component.service20.get(),
                        (app.ixrivo.CacheRepository) component.service172.get(),
                        (app.ixrivo.ApiClientContext) component.service146.get(), component.host.context);
            }
            // 38 was app.sync4.AuthViewModel, the sign-in screen's: it is AccountViewModel (25), which AuthScreen now takes.
            case 39:
                // The sign-in screen's corner panel.
                return new app.sync4.AuthCornerViewModel();
            // Four providers are read, with service178 cast to MembershipOverviewViewModel.
            case 40:
                // The supporters page: the wall, sponsors, contributors and the account's membership.
                return new app.settings.SupportersViewModel(component.host.context, (app.sync.SupportersWallLoader) component.service179.get(),
                        (app.sync.SponsorsRepository) component.service180.get(), (app.sync.ContributorsRepository) component.service181.get(),
                        (app.sync.MembershipOverviewViewModel) component.service178.get());
            // service17 is the CatalogRepository provider that cases 7, 23 and 31 also read.
            case 41:
                // The media servers section: the active profile's servers and their switches.
                return new app.settings.SettingsViewModel2((app.sync5.CatalogRepository) component.service17.get());
            // Ids 2 and 38, and any id outside 0–41, reach here. The AssertionError carries the
            // id, so a factory built with such an index fails only when get() is first called, not
            // at construction.
            default:
                throw new AssertionError(id);
        }
    }
}
