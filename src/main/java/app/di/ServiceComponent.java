/*
 * Builds and holds the provider objects for a dependency graph of 252 services, indexed 0 through
 * 251, and serves some of their values to callers. The constructor first stores the host object,
 * then creates one provider per index and passes this component to each one. 249 of them come from
 * ComposeHelpers.createFlow, and three (69, 207 and 213) come from a ServiceFactory wrapped by
 * Providers.of. Twenty of those providers are then exposed again under service names, as extra
 * references to the same objects. The overriding methods each call get on one provider and cast
 * the result, and buildSession combines the values at indices 15, 17 and 20 into a
 * CredentialStores. Every provider field is final and set only in the constructor, so the set of
 * providers stays fixed for the life of the component.
 */
package app.di;

/**
 * Component that creates one provider per service index and builds the credential stores.
 */
public final class ServiceComponent extends app.di.AppEntryPoint {
    /**
     * Always refers to this same instance. It is assigned before any provider is created, so it is
     * already set when this is passed to the first createFlow call.
     */
    public final ServiceComponent self;
    /**
     * The object passed to the constructor, kept as it was given. It is stored before the
     * providers are made, so it is set by the time each provider receives this.
     */
    public final androidx.appcompat.view.a_2 host;
    /**
     * The provider fields are declared, and assigned, in an order that follows no numeric rule:
     * this list starts at 5 and counts down to 2. Find a provider by the number in its name, which
     * always matches the index that the constructor passes when it creates that provider.
     */
    public final app.inject.Provider service5;
    public final app.inject.Provider service4;
    public final app.inject.Provider service3;
    public final app.inject.Provider service2;
    public final app.inject.Provider service6;
    public final app.inject.Provider service7;
    public final app.inject.Provider service8;
    public final app.inject.Provider service9;
    public final app.inject.Provider service11;
    public final app.inject.Provider service13;
    public final app.inject.Provider service12;
    public final app.inject.Provider service14;
    public final app.inject.Provider service16;
    /**
     * buildSession reads this provider first and casts its value to PrivaViaAccountRepository, so
     * the object built at index 15 must be that type or a subtype. Otherwise the cast throws
     * ClassCastException. No named provider field refers to index 15.
     */
    public final app.inject.Provider service15;
    /**
     * buildSession casts this provider's value to PrivaViaAccountRepository. Whatever index 15
     * builds must stay assignable to that type, or the cast there throws ClassCastException.
     */
    public final app.inject.Provider service18;
    public final app.inject.Provider service19;
    /**
     * buildSession reads this provider second and casts its value to CatalogRepository. No named
     * provider field refers to it.
     */
    public final app.inject.Provider service17;
    /**
     * buildSession reads this provider last and casts its value to AuthProvider inline. It has no
     * named alias; the watch party alias skips it and points at index 21.
     */
    public final app.inject.Provider service20;
    public final app.inject.Provider service22;
    public final app.inject.Provider service21;
    /**
     * Exposed as authManagerProvider, even though it is declared after index 21.
     */
    public final app.inject.Provider service10;
    public final app.inject.Provider service25;
    public final app.inject.Provider service24;
    public final app.inject.Provider service23;
    /**
     * Exposed as startupSyncServiceProvider.
     */
    public final app.inject.Provider service1;
    public final app.inject.Provider service28;
    public final app.inject.Provider service27;
    public final app.inject.Provider service26;
    public final app.inject.Provider service30;
    public final app.inject.Provider service29;
    public final app.inject.Provider service32;
    public final app.inject.Provider service31;
    public final app.inject.Provider service34;
    public final app.inject.Provider service38;
    public final app.inject.Provider service37;
    public final app.inject.Provider service36;
    public final app.inject.Provider service35;
    public final app.inject.Provider service33;
    /**
     * Only cwEnrichCacheMethod reads it, and that method casts the value to CwEnrichCache. Index
     * 40 has no named alias.
     */
    public final app.inject.Provider service40;
    /**
     * Read by updateDownloader and cast to UpdateDownloader.
     */
    public final app.inject.Provider service44;
    public final app.inject.Provider service47;
    /**
     * Read by releaseRepository and cast to ReleaseRepository. Index 45, declared nearby, is not
     * read by any method here.
     */
    public final app.inject.Provider service46;
    public final app.inject.Provider service48;
    public final app.inject.Provider service45;
    /**
     * Read by configKeys and cast to ConfigKeys.
     */
    public final app.inject.Provider service43;
    public final app.inject.Provider service49;
    public final app.inject.Provider service53;
    public final app.inject.Provider service52;
    public final app.inject.Provider service51;
    public final app.inject.Provider service55;
    public final app.inject.Provider service54;
    public final app.inject.Provider service56;
    public final app.inject.Provider service50;
    public final app.inject.Provider service42;
    public final app.inject.Provider service61;
    public final app.inject.Provider service60;
    public final app.inject.Provider service59;
    public final app.inject.Provider service63;
    public final app.inject.Provider service62;
    public final app.inject.Provider service64;
    public final app.inject.Provider service65;
    public final app.inject.Provider service66;
    public final app.inject.Provider service58;
    public final app.inject.Provider service57;
    public final app.inject.Provider service71;
    public final app.inject.Provider service72;
    public final app.inject.Provider service70;
    /**
     * One of the three indices, together with 207 and 213, whose provider comes from Providers.of
     * around a ServiceFactory instead of from createFlow.
     */
    public final app.inject.Provider service69;
    public final app.inject.Provider service73;
    public final app.inject.Provider service74;
    public final app.inject.Provider service68;
    public final app.inject.Provider service67;
    public final app.inject.Provider service41;
    public final app.inject.Provider service75;
    public final app.inject.Provider service39;
    public final app.inject.Provider service77;
    public final app.inject.Provider service78;
    public final app.inject.Provider service76;
    public final app.inject.Provider service80;
    public final app.inject.Provider service79;
    public final app.inject.Provider service83;
    public final app.inject.Provider service84;
    public final app.inject.Provider service85;
    public final app.inject.Provider service82;
    public final app.inject.Provider service86;
    public final app.inject.Provider service87;
    public final app.inject.Provider service88;
    public final app.inject.Provider service81;
    public final app.inject.Provider service89;
    public final app.inject.Provider service91;
    public final app.inject.Provider service92;
    public final app.inject.Provider service94;
    public final app.inject.Provider service93;
    public final app.inject.Provider service96;
    public final app.inject.Provider service95;
    public final app.inject.Provider service90;
    public final app.inject.Provider service100;
    public final app.inject.Provider service99;
    public final app.inject.Provider service101;
    public final app.inject.Provider service103;
    public final app.inject.Provider service102;
    public final app.inject.Provider service98;
    public final app.inject.Provider service105;
    public final app.inject.Provider service104;
    public final app.inject.Provider service97;
    public final app.inject.Provider service109;
    public final app.inject.Provider service111;
    public final app.inject.Provider service110;
    public final app.inject.Provider service108;
    public final app.inject.Provider service113;
    public final app.inject.Provider service112;
    public final app.inject.Provider service114;
    public final app.inject.Provider service107;
    public final app.inject.Provider service106;
    public final app.inject.Provider service115;
    /**
     * Index 0 is declared far down the list, yet it is the source of settingsObserverProvider.
     */
    public final app.inject.Provider service0;
    public final app.inject.Provider service118;
    public final app.inject.Provider service117;
    /**
     * Serves two routes: tvChannelSync calls get on it directly, and the same object is published
     * as tvChannelSyncProvider.
     */
    public final app.inject.Provider service116;
    public final app.inject.Provider service119;
    public final app.inject.Provider service120;
    public final app.inject.Provider service121;
    public final app.inject.Provider service122;
    public final app.inject.Provider service125;
    public final app.inject.Provider service124;
    public final app.inject.Provider service123;
    public final app.inject.Provider service126;
    public final app.inject.Provider service128;
    public final app.inject.Provider service127;
    public final app.inject.Provider service129;
    public final app.inject.Provider service130;
    public final app.inject.Provider service132;
    public final app.inject.Provider service133;
    public final app.inject.Provider service134;
    public final app.inject.Provider service131;
    public final app.inject.Provider service135;
    public final app.inject.Provider service136;
    public final app.inject.Provider service137;
    public final app.inject.Provider service139;
    public final app.inject.Provider service140;
    public final app.inject.Provider service138;
    public final app.inject.Provider service141;
    public final app.inject.Provider service143;
    public final app.inject.Provider service144;
    public final app.inject.Provider service142;
    public final app.inject.Provider service150;
    public final app.inject.Provider service149;
    public final app.inject.Provider service148;
    public final app.inject.Provider service152;
    public final app.inject.Provider service151;
    public final app.inject.Provider service147;
    public final app.inject.Provider service146;
    public final app.inject.Provider service154;
    public final app.inject.Provider service155;
    public final app.inject.Provider service153;
    public final app.inject.Provider service158;
    public final app.inject.Provider service157;
    public final app.inject.Provider service160;
    public final app.inject.Provider service159;
    public final app.inject.Provider service162;
    public final app.inject.Provider service161;
    public final app.inject.Provider service163;
    public final app.inject.Provider service156;
    public final app.inject.Provider service168;
    public final app.inject.Provider service167;
    public final app.inject.Provider service166;
    public final app.inject.Provider service165;
    public final app.inject.Provider service171;
    public final app.inject.Provider service170;
    public final app.inject.Provider service169;
    public final app.inject.Provider service164;
    public final app.inject.Provider service172;
    public final app.inject.Provider service173;
    public final app.inject.Provider service175;
    public final app.inject.Provider service174;
    public final app.inject.Provider service145;
    public final app.inject.Provider service177;
    public final app.inject.Provider service178;
    public final app.inject.Provider service176;
    public final app.inject.Provider service179;
    public final app.inject.Provider service180;
    public final app.inject.Provider service181;
    public final app.inject.Provider service182;
    public final app.inject.Provider service183;
    public final app.inject.Provider service184;
    public final app.inject.Provider service186;
    public final app.inject.Provider service191;
    public final app.inject.Provider service190;
    public final app.inject.Provider service189;
    public final app.inject.Provider service188;
    public final app.inject.Provider service187;
    public final app.inject.Provider service185;
    public final app.inject.Provider service194;
    public final app.inject.Provider service193;
    public final app.inject.Provider service195;
    public final app.inject.Provider service192;
    public final app.inject.Provider service198;
    public final app.inject.Provider service197;
    public final app.inject.Provider service200;
    public final app.inject.Provider service199;
    public final app.inject.Provider service196;
    public final app.inject.Provider service201;
    public final app.inject.Provider service202;
    public final app.inject.Provider service203;
    public final app.inject.Provider service204;
    public final app.inject.Provider service205;
    public final app.inject.Provider service206;
    public final app.inject.Provider service210;
    public final app.inject.Provider service209;
    public final app.inject.Provider service208;
    public final app.inject.Provider service212;
    public final app.inject.Provider service211;
    /**
     * Created through Providers.of and ServiceFactory, like index 69 and index 213.
     */
    public final app.inject.Provider service207;
    public final app.inject.Provider service213;
    public final app.inject.Provider service216;
    public final app.inject.Provider service215;
    public final app.inject.Provider service214;
    public final app.inject.Provider service217;
    public final app.inject.Provider service218;
    public final app.inject.Provider service219;
    public final app.inject.Provider service220;
    public final app.inject.Provider service223;
    public final app.inject.Provider service222;
    public final app.inject.Provider service226;
    public final app.inject.Provider service225;
    public final app.inject.Provider service227;
    public final app.inject.Provider service224;
    public final app.inject.Provider service229;
    public final app.inject.Provider service228;
    public final app.inject.Provider service221;
    public final app.inject.Provider service230;
    public final app.inject.Provider service231;
    public final app.inject.Provider service232;
    public final app.inject.Provider service234;
    public final app.inject.Provider service233;
    public final app.inject.Provider service235;
    public final app.inject.Provider service236;
    public final app.inject.Provider service237;
    public final app.inject.Provider service238;
    public final app.inject.Provider service239;
    public final app.inject.Provider service242;
    public final app.inject.Provider service241;
    public final app.inject.Provider service240;
    public final app.inject.Provider service243;
    public final app.inject.Provider service246;
    public final app.inject.Provider service245;
    public final app.inject.Provider service247;
    public final app.inject.Provider service244;
    public final app.inject.Provider service249;
    public final app.inject.Provider service248;
    public final app.inject.Provider service250;
    /**
     * The highest index. The providers cover every number from 0 through 251 exactly once, 252 in
     * all.
     */
    public final app.inject.Provider service251;


    /**
     * The providers that the application and MainActivity's injector read by service name. Each is
     * the provider of the index at which ServiceFactory builds that service.
     */
    public final app.inject.Provider settingsObserverProvider;
    public final app.inject.Provider startupSyncServiceProvider;
    public final app.inject.Provider settingsKeysProvider;
    public final app.inject.Provider layoutPreferenceDataStoreProvider;
    public final app.inject.Provider profileSettingsFlowsProvider;
    public final app.inject.Provider memberAccessRepositoryProvider;
    public final app.inject.Provider addonRepositoryProvider;
    public final app.inject.Provider providerContainerProvider;
    public final app.inject.Provider profileSyncServiceProvider;
    public final app.inject.Provider profileManagerProvider;
    public final app.inject.Provider authManagerProvider;
    public final app.inject.Provider syncStateProvider;
    public final app.inject.Provider authSessionNoticeStoreProvider;
    public final app.inject.Provider authQrPreferencesProvider;
    public final app.inject.Provider avatarRepositoryProvider;
    /**
     * Holds index 16, not 15. Index 15 has no alias because buildSession reads it directly.
     */
    public final app.inject.Provider profileBackgroundRepositoryProvider;
    /**
     * Holds index 18. Index 17, which buildSession casts to CatalogRepository, is skipped.
     */
    public final app.inject.Provider trailerPlayerPoolProvider;
    public final app.inject.Provider externalPlaybackTrackerProvider;
    /**
     * Holds index 21. Index 20, which buildSession passes to CredentialStores.create as the
     * AuthProvider, is skipped.
     */
    public final app.inject.Provider watchPartyManagerProvider;
    /**
     * The only alias above index 21. It holds index 116, the same provider that tvChannelSync
     * reads.
     */
    public final app.inject.Provider tvChannelSyncProvider;

    /**
     * Takes the host object and creates every provider before assigning the named aliases. Each
     * provider receives this while fields further down are still unassigned, so anything a
     * provider read from the component during its own creation would see null for those fields.
     */
    public ServiceComponent(androidx.appcompat.view.a_2 appearanceChecker) {
        // Runs before any provider is created, so self is non-null for every provider that
        // receives the component.
        this.self = this;
        this.host = appearanceChecker;
        // Index 5 is the first provider created. Most indices go through createFlow with the
        // component and the index number, and the result is stored in the field whose name carries
        // the same number.
        this.service5 = app.sync2.ComposeHelpers.createFlow(this, 5);
        this.service4 = app.sync2.ComposeHelpers.createFlow(this, 4);
        this.service3 = app.sync2.ComposeHelpers.createFlow(this, 3);
        this.service2 = app.sync2.ComposeHelpers.createFlow(this, 2);
        this.service6 = app.sync2.ComposeHelpers.createFlow(this, 6);
        this.service7 = app.sync2.ComposeHelpers.createFlow(this, 7);
        this.service8 = app.sync2.ComposeHelpers.createFlow(this, 8);
        this.service9 = app.sync2.ComposeHelpers.createFlow(this, 9);
        this.service11 = app.sync2.ComposeHelpers.createFlow(this, 11);
        this.service13 = app.sync2.ComposeHelpers.createFlow(this, 13);
        this.service12 = app.sync2.ComposeHelpers.createFlow(this, 12);
        this.service14 = app.sync2.ComposeHelpers.createFlow(this, 14);
        this.service16 = app.sync2.ComposeHelpers.createFlow(this, 16);
        // The provider that buildSession reads first. It is created after index 16, because
        // creation follows declaration order, not index order.
        this.service15 = app.sync2.ComposeHelpers.createFlow(this, 15);
        this.service18 = app.sync2.ComposeHelpers.createFlow(this, 18);
        this.service19 = app.sync2.ComposeHelpers.createFlow(this, 19);
        // Created after indices 18 and 19; buildSession reads it second.
        this.service17 = app.sync2.ComposeHelpers.createFlow(this, 17);
        // The AuthProvider source for buildSession.
        this.service20 = app.sync2.ComposeHelpers.createFlow(this, 20);
        this.service22 = app.sync2.ComposeHelpers.createFlow(this, 22);
        this.service21 = app.sync2.ComposeHelpers.createFlow(this, 21);
        this.service10 = app.sync2.ComposeHelpers.createFlow(this, 10);
        this.service25 = app.sync2.ComposeHelpers.createFlow(this, 25);
        this.service24 = app.sync2.ComposeHelpers.createFlow(this, 24);
        this.service23 = app.sync2.ComposeHelpers.createFlow(this, 23);
        this.service1 = app.sync2.ComposeHelpers.createFlow(this, 1);
        this.service28 = app.sync2.ComposeHelpers.createFlow(this, 28);
        this.service27 = app.sync2.ComposeHelpers.createFlow(this, 27);
        this.service26 = app.sync2.ComposeHelpers.createFlow(this, 26);
        this.service30 = app.sync2.ComposeHelpers.createFlow(this, 30);
        this.service29 = app.sync2.ComposeHelpers.createFlow(this, 29);
        this.service32 = app.sync2.ComposeHelpers.createFlow(this, 32);
        this.service31 = app.sync2.ComposeHelpers.createFlow(this, 31);
        this.service34 = app.sync2.ComposeHelpers.createFlow(this, 34);
        this.service38 = app.sync2.ComposeHelpers.createFlow(this, 38);
        this.service37 = app.sync2.ComposeHelpers.createFlow(this, 37);
        this.service36 = app.sync2.ComposeHelpers.createFlow(this, 36);
        this.service35 = app.sync2.ComposeHelpers.createFlow(this, 35);
        this.service33 = app.sync2.ComposeHelpers.createFlow(this, 33);
        this.service40 = app.sync2.ComposeHelpers.createFlow(this, 40);
        this.service44 = app.sync2.ComposeHelpers.createFlow(this, 44);
        this.service47 = app.sync2.ComposeHelpers.createFlow(this, 47);
        this.service46 = app.sync2.ComposeHelpers.createFlow(this, 46);
        this.service48 = app.sync2.ComposeHelpers.createFlow(this, 48);
        this.service45 = app.sync2.ComposeHelpers.createFlow(this, 45);
        this.service43 = app.sync2.ComposeHelpers.createFlow(this, 43);
        this.service49 = app.sync2.ComposeHelpers.createFlow(this, 49);
        this.service53 = app.sync2.ComposeHelpers.createFlow(this, 53);
        this.service52 = app.sync2.ComposeHelpers.createFlow(this, 52);
        this.service51 = app.sync2.ComposeHelpers.createFlow(this, 51);
        this.service55 = app.sync2.ComposeHelpers.createFlow(this, 55);
        this.service54 = app.sync2.ComposeHelpers.createFlow(this, 54);
        this.service56 = app.sync2.ComposeHelpers.createFlow(this, 56);
        this.service50 = app.sync2.ComposeHelpers.createFlow(this, 50);
        this.service42 = app.sync2.ComposeHelpers.createFlow(this, 42);
        this.service61 = app.sync2.ComposeHelpers.createFlow(this, 61);
        this.service60 = app.sync2.ComposeHelpers.createFlow(this, 60);
        this.service59 = app.sync2.ComposeHelpers.createFlow(this, 59);
        this.service63 = app.sync2.ComposeHelpers.createFlow(this, 63);
        this.service62 = app.sync2.ComposeHelpers.createFlow(this, 62);
        this.service64 = app.sync2.ComposeHelpers.createFlow(this, 64);
        this.service65 = app.sync2.ComposeHelpers.createFlow(this, 65);
        this.service66 = app.sync2.ComposeHelpers.createFlow(this, 66);
        this.service58 = app.sync2.ComposeHelpers.createFlow(this, 58);
        this.service57 = app.sync2.ComposeHelpers.createFlow(this, 57);
        this.service71 = app.sync2.ComposeHelpers.createFlow(this, 71);
        this.service72 = app.sync2.ComposeHelpers.createFlow(this, 72);
        this.service70 = app.sync2.ComposeHelpers.createFlow(this, 70);
        // Index 69 bypasses createFlow: a ServiceFactory is built with the component and the
        // index, and Providers.of turns it into the provider. Moving this index to createFlow, or
        // the other way round, changes how its provider is made.
        this.service69 = app.inject.Providers.of(new app.di.ServiceFactory(this, 69));
        this.service73 = app.sync2.ComposeHelpers.createFlow(this, 73);
        this.service74 = app.sync2.ComposeHelpers.createFlow(this, 74);
        this.service68 = app.sync2.ComposeHelpers.createFlow(this, 68);
        this.service67 = app.sync2.ComposeHelpers.createFlow(this, 67);
        this.service41 = app.sync2.ComposeHelpers.createFlow(this, 41);
        this.service75 = app.sync2.ComposeHelpers.createFlow(this, 75);
        this.service39 = app.sync2.ComposeHelpers.createFlow(this, 39);
        this.service77 = app.sync2.ComposeHelpers.createFlow(this, 77);
        this.service78 = app.sync2.ComposeHelpers.createFlow(this, 78);
        this.service76 = app.sync2.ComposeHelpers.createFlow(this, 76);
        this.service80 = app.sync2.ComposeHelpers.createFlow(this, 80);
        this.service79 = app.sync2.ComposeHelpers.createFlow(this, 79);
        this.service83 = app.sync2.ComposeHelpers.createFlow(this, 83);
        this.service84 = app.sync2.ComposeHelpers.createFlow(this, 84);
        this.service85 = app.sync2.ComposeHelpers.createFlow(this, 85);
        this.service82 = app.sync2.ComposeHelpers.createFlow(this, 82);
        this.service86 = app.sync2.ComposeHelpers.createFlow(this, 86);
        this.service87 = app.sync2.ComposeHelpers.createFlow(this, 87);
        this.service88 = app.sync2.ComposeHelpers.createFlow(this, 88);
        this.service81 = app.sync2.ComposeHelpers.createFlow(this, 81);
        this.service89 = app.sync2.ComposeHelpers.createFlow(this, 89);
        this.service91 = app.sync2.ComposeHelpers.createFlow(this, 91);
        this.service92 = app.sync2.ComposeHelpers.createFlow(this, 92);
        this.service94 = app.sync2.ComposeHelpers.createFlow(this, 94);
        this.service93 = app.sync2.ComposeHelpers.createFlow(this, 93);
        this.service96 = app.sync2.ComposeHelpers.createFlow(this, 96);
        this.service95 = app.sync2.ComposeHelpers.createFlow(this, 95);
        this.service90 = app.sync2.ComposeHelpers.createFlow(this, 90);
        this.service100 = app.sync2.ComposeHelpers.createFlow(this, 100);
        this.service99 = app.sync2.ComposeHelpers.createFlow(this, 99);
        this.service101 = app.sync2.ComposeHelpers.createFlow(this, 101);
        this.service103 = app.sync2.ComposeHelpers.createFlow(this, 103);
        this.service102 = app.sync2.ComposeHelpers.createFlow(this, 102);
        this.service98 = app.sync2.ComposeHelpers.createFlow(this, 98);
        this.service105 = app.sync2.ComposeHelpers.createFlow(this, 105);
        this.service104 = app.sync2.ComposeHelpers.createFlow(this, 104);
        this.service97 = app.sync2.ComposeHelpers.createFlow(this, 97);
        this.service109 = app.sync2.ComposeHelpers.createFlow(this, 109);
        this.service111 = app.sync2.ComposeHelpers.createFlow(this, 111);
        this.service110 = app.sync2.ComposeHelpers.createFlow(this, 110);
        this.service108 = app.sync2.ComposeHelpers.createFlow(this, 108);
        this.service113 = app.sync2.ComposeHelpers.createFlow(this, 113);
        this.service112 = app.sync2.ComposeHelpers.createFlow(this, 112);
        this.service114 = app.sync2.ComposeHelpers.createFlow(this, 114);
        this.service107 = app.sync2.ComposeHelpers.createFlow(this, 107);
        this.service106 = app.sync2.ComposeHelpers.createFlow(this, 106);
        this.service115 = app.sync2.ComposeHelpers.createFlow(this, 115);
        // Index 0 is created here, long after index 1, because creation follows declaration order.
        // Its position matters only if a provider reads other fields while it is being created.
        this.service0 = app.sync2.ComposeHelpers.createFlow(this, 0);
        this.service118 = app.sync2.ComposeHelpers.createFlow(this, 118);
        this.service117 = app.sync2.ComposeHelpers.createFlow(this, 117);
        this.service116 = app.sync2.ComposeHelpers.createFlow(this, 116);
        this.service119 = app.sync2.ComposeHelpers.createFlow(this, 119);
        this.service120 = app.sync2.ComposeHelpers.createFlow(this, 120);
        this.service121 = app.sync2.ComposeHelpers.createFlow(this, 121);
        this.service122 = app.sync2.ComposeHelpers.createFlow(this, 122);
        this.service125 = app.sync2.ComposeHelpers.createFlow(this, 125);
        this.service124 = app.sync2.ComposeHelpers.createFlow(this, 124);
        this.service123 = app.sync2.ComposeHelpers.createFlow(this, 123);
        this.service126 = app.sync2.ComposeHelpers.createFlow(this, 126);
        this.service128 = app.sync2.ComposeHelpers.createFlow(this, 128);
        this.service127 = app.sync2.ComposeHelpers.createFlow(this, 127);
        this.service129 = app.sync2.ComposeHelpers.createFlow(this, 129);
        this.service130 = app.sync2.ComposeHelpers.createFlow(this, 130);
        this.service132 = app.sync2.ComposeHelpers.createFlow(this, 132);
        this.service133 = app.sync2.ComposeHelpers.createFlow(this, 133);
        this.service134 = app.sync2.ComposeHelpers.createFlow(this, 134);
        this.service131 = app.sync2.ComposeHelpers.createFlow(this, 131);
        this.service135 = app.sync2.ComposeHelpers.createFlow(this, 135);
        this.service136 = app.sync2.ComposeHelpers.createFlow(this, 136);
        this.service137 = app.sync2.ComposeHelpers.createFlow(this, 137);
        this.service139 = app.sync2.ComposeHelpers.createFlow(this, 139);
        this.service140 = app.sync2.ComposeHelpers.createFlow(this, 140);
        this.service138 = app.sync2.ComposeHelpers.createFlow(this, 138);
        this.service141 = app.sync2.ComposeHelpers.createFlow(this, 141);
        this.service143 = app.sync2.ComposeHelpers.createFlow(this, 143);
        this.service144 = app.sync2.ComposeHelpers.createFlow(this, 144);
        this.service142 = app.sync2.ComposeHelpers.createFlow(this, 142);
        this.service150 = app.sync2.ComposeHelpers.createFlow(this, 150);
        this.service149 = app.sync2.ComposeHelpers.createFlow(this, 149);
        this.service148 = app.sync2.ComposeHelpers.createFlow(this, 148);
        this.service152 = app.sync2.ComposeHelpers.createFlow(this, 152);
        this.service151 = app.sync2.ComposeHelpers.createFlow(this, 151);
        this.service147 = app.sync2.ComposeHelpers.createFlow(this, 147);
        this.service146 = app.sync2.ComposeHelpers.createFlow(this, 146);
        this.service154 = app.sync2.ComposeHelpers.createFlow(this, 154);
        this.service155 = app.sync2.ComposeHelpers.createFlow(this, 155);
        this.service153 = app.sync2.ComposeHelpers.createFlow(this, 153);
        this.service158 = app.sync2.ComposeHelpers.createFlow(this, 158);
        this.service157 = app.sync2.ComposeHelpers.createFlow(this, 157);
        this.service160 = app.sync2.ComposeHelpers.createFlow(this, 160);
        this.service159 = app.sync2.ComposeHelpers.createFlow(this, 159);
        this.service162 = app.sync2.ComposeHelpers.createFlow(this, 162);
        this.service161 = app.sync2.ComposeHelpers.createFlow(this, 161);
        this.service163 = app.sync2.ComposeHelpers.createFlow(this, 163);
        this.service156 = app.sync2.ComposeHelpers.createFlow(this, 156);
        this.service168 = app.sync2.ComposeHelpers.createFlow(this, 168);
        this.service167 = app.sync2.ComposeHelpers.createFlow(this, 167);
        this.service166 = app.sync2.ComposeHelpers.createFlow(this, 166);
        this.service165 = app.sync2.ComposeHelpers.createFlow(this, 165);
        this.service171 = app.sync2.ComposeHelpers.createFlow(this, 171);
        this.service170 = app.sync2.ComposeHelpers.createFlow(this, 170);
        this.service169 = app.sync2.ComposeHelpers.createFlow(this, 169);
        this.service164 = app.sync2.ComposeHelpers.createFlow(this, 164);
        this.service172 = app.sync2.ComposeHelpers.createFlow(this, 172);
        this.service173 = app.sync2.ComposeHelpers.createFlow(this, 173);
        this.service175 = app.sync2.ComposeHelpers.createFlow(this, 175);
        this.service174 = app.sync2.ComposeHelpers.createFlow(this, 174);
        this.service145 = app.sync2.ComposeHelpers.createFlow(this, 145);
        this.service177 = app.sync2.ComposeHelpers.createFlow(this, 177);
        this.service178 = app.sync2.ComposeHelpers.createFlow(this, 178);
        this.service176 = app.sync2.ComposeHelpers.createFlow(this, 176);
        this.service179 = app.sync2.ComposeHelpers.createFlow(this, 179);
        this.service180 = app.sync2.ComposeHelpers.createFlow(this, 180);
        this.service181 = app.sync2.ComposeHelpers.createFlow(this, 181);
        this.service182 = app.sync2.ComposeHelpers.createFlow(this, 182);
        this.service183 = app.sync2.ComposeHelpers.createFlow(this, 183);
        this.service184 = app.sync2.ComposeHelpers.createFlow(this, 184);
        this.service186 = app.sync2.ComposeHelpers.createFlow(this, 186);
        this.service191 = app.sync2.ComposeHelpers.createFlow(this, 191);
        this.service190 = app.sync2.ComposeHelpers.createFlow(this, 190);
        this.service189 = app.sync2.ComposeHelpers.createFlow(this, 189);
        this.service188 = app.sync2.ComposeHelpers.createFlow(this, 188);
        this.service187 = app.sync2.ComposeHelpers.createFlow(this, 187);
        this.service185 = app.sync2.ComposeHelpers.createFlow(this, 185);
        this.service194 = app.sync2.ComposeHelpers.createFlow(this, 194);
        this.service193 = app.sync2.ComposeHelpers.createFlow(this, 193);
        this.service195 = app.sync2.ComposeHelpers.createFlow(this, 195);
        this.service192 = app.sync2.ComposeHelpers.createFlow(this, 192);
        this.service198 = app.sync2.ComposeHelpers.createFlow(this, 198);
        this.service197 = app.sync2.ComposeHelpers.createFlow(this, 197);
        this.service200 = app.sync2.ComposeHelpers.createFlow(this, 200);
        this.service199 = app.sync2.ComposeHelpers.createFlow(this, 199);
        this.service196 = app.sync2.ComposeHelpers.createFlow(this, 196);
        this.service201 = app.sync2.ComposeHelpers.createFlow(this, 201);
        this.service202 = app.sync2.ComposeHelpers.createFlow(this, 202);
        this.service203 = app.sync2.ComposeHelpers.createFlow(this, 203);
        this.service204 = app.sync2.ComposeHelpers.createFlow(this, 204);
        this.service205 = app.sync2.ComposeHelpers.createFlow(this, 205);
        this.service206 = app.sync2.ComposeHelpers.createFlow(this, 206);
        this.service210 = app.sync2.ComposeHelpers.createFlow(this, 210);
        this.service209 = app.sync2.ComposeHelpers.createFlow(this, 209);
        this.service208 = app.sync2.ComposeHelpers.createFlow(this, 208);
        this.service212 = app.sync2.ComposeHelpers.createFlow(this, 212);
        this.service211 = app.sync2.ComposeHelpers.createFlow(this, 211);
        // Index 207 goes through ServiceFactory and Providers.of, the same route as 69.
        this.service207 = app.inject.Providers.of(new app.di.ServiceFactory(this, 207));
        // Index 213 is the last of the three indices created through ServiceFactory. Every later
        // index uses createFlow.
        this.service213 = app.inject.Providers.of(new app.di.ServiceFactory(this, 213));
        this.service216 = app.sync2.ComposeHelpers.createFlow(this, 216);
        this.service215 = app.sync2.ComposeHelpers.createFlow(this, 215);
        this.service214 = app.sync2.ComposeHelpers.createFlow(this, 214);
        this.service217 = app.sync2.ComposeHelpers.createFlow(this, 217);
        this.service218 = app.sync2.ComposeHelpers.createFlow(this, 218);
        this.service219 = app.sync2.ComposeHelpers.createFlow(this, 219);
        this.service220 = app.sync2.ComposeHelpers.createFlow(this, 220);
        this.service223 = app.sync2.ComposeHelpers.createFlow(this, 223);
        this.service222 = app.sync2.ComposeHelpers.createFlow(this, 222);
        this.service226 = app.sync2.ComposeHelpers.createFlow(this, 226);
        this.service225 = app.sync2.ComposeHelpers.createFlow(this, 225);
        this.service227 = app.sync2.ComposeHelpers.createFlow(this, 227);
        this.service224 = app.sync2.ComposeHelpers.createFlow(this, 224);
        this.service229 = app.sync2.ComposeHelpers.createFlow(this, 229);
        this.service228 = app.sync2.ComposeHelpers.createFlow(this, 228);
        this.service221 = app.sync2.ComposeHelpers.createFlow(this, 221);
        this.service230 = app.sync2.ComposeHelpers.createFlow(this, 230);
        this.service231 = app.sync2.ComposeHelpers.createFlow(this, 231);
        this.service232 = app.sync2.ComposeHelpers.createFlow(this, 232);
        this.service234 = app.sync2.ComposeHelpers.createFlow(this, 234);
        this.service233 = app.sync2.ComposeHelpers.createFlow(this, 233);
        this.service235 = app.sync2.ComposeHelpers.createFlow(this, 235);
        this.service236 = app.sync2.ComposeHelpers.createFlow(this, 236);
        this.service237 = app.sync2.ComposeHelpers.createFlow(this, 237);
        this.service238 = app.sync2.ComposeHelpers.createFlow(this, 238);
        this.service239 = app.sync2.ComposeHelpers.createFlow(this, 239);
        this.service242 = app.sync2.ComposeHelpers.createFlow(this, 242);
        this.service241 = app.sync2.ComposeHelpers.createFlow(this, 241);
        this.service240 = app.sync2.ComposeHelpers.createFlow(this, 240);
        this.service243 = app.sync2.ComposeHelpers.createFlow(this, 243);
        this.service246 = app.sync2.ComposeHelpers.createFlow(this, 246);
        this.service245 = app.sync2.ComposeHelpers.createFlow(this, 245);
        this.service247 = app.sync2.ComposeHelpers.createFlow(this, 247);
        this.service244 = app.sync2.ComposeHelpers.createFlow(this, 244);
        this.service249 = app.sync2.ComposeHelpers.createFlow(this, 249);
        this.service248 = app.sync2.ComposeHelpers.createFlow(this, 248);
        this.service250 = app.sync2.ComposeHelpers.createFlow(this, 250);
        // The final provider created. Every serviceN field is assigned before any alias below
        // reads it.
        this.service251 = app.sync2.ComposeHelpers.createFlow(this, 251);
        // The aliases copy references, so each one is the same Provider object as its serviceN
        // field, not a new one. Java's definite-assignment rule compiles these lines only because
        // they come after the assignments they read.
        this.settingsObserverProvider = service0;
        // Indices 0 through 14 map in order to the first fifteen aliases: settings observer,
        // startup sync, settings keys and onward through the avatar repository.
        this.startupSyncServiceProvider = service1;
        this.settingsKeysProvider = service2;
        this.layoutPreferenceDataStoreProvider = service3;
        this.profileSettingsFlowsProvider = service4;
        this.memberAccessRepositoryProvider = service5;
        this.addonRepositoryProvider = service6;
        this.providerContainerProvider = service7;
        this.profileSyncServiceProvider = service8;
        this.profileManagerProvider = service9;
        this.authManagerProvider = service10;
        this.syncStateProvider = service11;
        this.authSessionNoticeStoreProvider = service12;
        this.authQrPreferencesProvider = service13;
        this.avatarRepositoryProvider = service14;
        // The alias sequence skips index 15 here, and later skips 17 and 20. Those are the three
        // indices that buildSession reads.
        this.profileBackgroundRepositoryProvider = service16;
        // Index 18 becomes the trailer player pool alias and index 19 becomes the external
        // playback tracker alias.
        this.trailerPlayerPoolProvider = service18;
        this.externalPlaybackTrackerProvider = service19;
        // Index 21, not 20, becomes the watch party alias.
        this.watchPartyManagerProvider = service21;
        // The one alias taken from outside the low range. It holds the same provider as
        // service116, so this field and tvChannelSync go through one provider.
        this.tvChannelSyncProvider = service116;
    }

    /**
     * The TV channel refresh job's entry point: the service at index 116.
     */
    @Override
    public final app.data.tvchannel.TvChannelManager tvChannelSync() {
        // Calls get on each invocation and casts the result. If index 116 yields a different type,
        // this throws ClassCastException; a null passes the cast and is returned as null.
        return (app.data.tvchannel.TvChannelManager) this.service116.get();
    }

    /** The settings' entry point (app.settings.CatalogFlowFactory): the Continue Watching enrich cache. */
    @Override
    public final com.sysalin.tv.data.local.CwEnrichCache cwEnrichCacheMethod() {
        // Casts whatever index 40 provides. Because no named alias refers to index 40, this method
        // is how callers of the component reach it.
        return (com.sysalin.tv.data.local.CwEnrichCache) this.service40.get();
    }

    /**
     * The update job's entry points: the update settings (43), the APK downloader (44) and the
     * release feed (46).
     */
    @Override
    public final app.update.ConfigKeys configKeys() {
        // Each call goes through get on index 43, so whether repeated calls return one instance
        // depends on that provider.
        return (app.update.ConfigKeys) this.service43.get();
    }

    @Override
    public final app.update.UpdateDownloader updateDownloader() {
        // Same pattern for index 44: get, then a cast to UpdateDownloader, which fails with
        // ClassCastException if the types disagree.
        return (app.update.UpdateDownloader) this.service44.get();
    }

    @Override
    public final app.update.ReleaseRepository releaseRepository() {
        // Reads index 46. Index 45, which lies between the downloader and this index, is not used
        // by any method here.
        return (app.update.ReleaseRepository) this.service46.get();
    }

    /**
     * Fetches indices 15, 17 and 20 in that order, registers the first two through NetworkModule,
     * and hands all three to CredentialStores.create. Each call calls get again, so it repeats the
     * fetch, registration and creation.
     */
    public final app.credentials.CredentialStores buildSession() {
        // Index 15 is fetched and cast before anything else happens. A type mismatch throws here,
        // before index 17 or 20 is touched.
        app.privavia.PrivaViaAccountRepository accountRepository = (app.privavia.PrivaViaAccountRepository) this.service15.get();
        // Any value this call returns is not used, and create later receives the repository
        // itself. The call runs before index 17 is fetched.
        app.net.tls.NetworkModule.asSyncSource(accountRepository);
        // Index 17 is fetched only after asSyncSource returns. If that call throws, neither 17 nor
        // 20 is fetched and no CredentialStores is built.
        app.sync5.CatalogRepository catalogRepository = (app.sync5.CatalogRepository) this.service17.get();
        // Registers the catalog repository, the second of the two values. Its return value, if
        // any, is also unused.
        app.net.tls.NetworkModule.asRepositorySource(catalogRepository);
        // Index 20 is fetched last and cast inline. The arguments follow the fetch order 15, 17,
        // 20, and whatever create returns is returned unchanged.
        return app.credentials.CredentialStores.create(accountRepository, catalogRepository, (app.profile.AuthProvider) this.service20.get());
    }
}
