// Only a frame for cases 0–25 and the last branch of app.settings.CacheClearLambda (CacheClearLambda.kt) moved aside
// unchanged: they need com.sysalin.tv.data.local.BooleanPreferenceLambda (left out), SettingToggleLambda in this
// four-argument form, AppHelpers.runWith and the view model's metaRepository and homeCatalogSyncService, which the
// built HomeViewModel does not hold; the function and when lines around them are only a frame.
package app.settings

import app.async.AppHelpers
import app.repository.MetaRepositoryImpl
import com.sysalin.tv.data.local.BooleanPreferenceLambda
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.SettingToggleLambda
import com.sysalin.tv.data.local.TrailerSettingsDataStore

/**
 * Maps variant to a single settings write on owner. Every branch calls AppHelpers.runWith with two
 * arguments: a data store taken from one of owner's holders, and a lambda built from that same
 * holder, force, a null third argument and a case number. Variants 17 and 24 then take one more
 * step after that call.
 */
internal suspend fun invokePending(owner: HomeViewModel, force: Boolean, variant: Int) {
        // Any variant outside 0 to 25, negative ones included, falls to the else branch and passes
        // case 26. The case number matches the variant only for 0 to 6, 9 and 15 to 25.
        when (variant) {
            // Both arguments here are built from owner.layoutPreferences, and force is passed
            // through unchanged. Every other layout branch repeats this pattern, differing only in
            // the case number.
            0 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 0),
            )
            1 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 1),
            )
            2 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 2),
            )
            3 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 3),
            )
            4 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 4),
            )
            5 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 5),
            )
            6 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 6),
            )
            // Variant 7 passes case 8, not 7. The layout case numbers used in this function skip
            // 7, 10 and 14.
            7 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 8),
            )
            // Variants 8, 10 and 11 switch to owner.trailerSettings, with TrailerSettingsDataStore
            // for the store. They pass SettingToggleLambda cases 1, 2 and 3, in that order.
            8 -> AppHelpers.runWith(
                TrailerSettingsDataStore.dataStoreOf(owner.trailerSettings),
                SettingToggleLambda(owner.trailerSettings, force, null, 1),
            )
            9 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 9),
            )
            10 -> AppHelpers.runWith(
                TrailerSettingsDataStore.dataStoreOf(owner.trailerSettings),
                SettingToggleLambda(owner.trailerSettings, force, null, 2),
            )
            11 -> AppHelpers.runWith(
                TrailerSettingsDataStore.dataStoreOf(owner.trailerSettings),
                SettingToggleLambda(owner.trailerSettings, force, null, 3),
            )
            // Variants 12, 13 and 14 pass layout cases 11, 12 and 13, one below the variant. From
            // variant 15 on, the case equals the variant again.
            12 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 11),
            )
            13 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 12),
            )
            14 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 13),
            )
            15 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 15),
            )
            16 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 16),
            )
            // Variant 17 is one of the two branches that take a second step after the write.
            17 -> {
                AppHelpers.runWith(
                    LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                    BooleanPreferenceLambda(owner.layoutPreferences, force, null, 17),
                )
                // requestSync is called only after runWith returns. So it follows the layout write
                // for case 17, and it is not reached if runWith throws.
                owner.homeCatalogSyncService.requestSync()
            }
            18 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 18),
            )
            19 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 19),
            )
            20 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 20),
            )
            21 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 21),
            )
            22 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 22),
            )
            23 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 23),
            )
            // Variant 24 writes layout case 24 first, and only then turns to the meta repository's
            // caches.
            24 -> {
                AppHelpers.runWith(
                    LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                    BooleanPreferenceLambda(owner.layoutPreferences, force, null, 24),
                )
                // Drop every in-memory cache of the repository so the new setting takes effect
                val repository = owner.metaRepository as MetaRepositoryImpl
                // The cast on the line above throws a ClassCastException if owner.metaRepository
                // is any other type, before a single cache is cleared. Otherwise the seven clear
                // calls run in this order, whatever force was.
                repository.metaCache.clear()
                repository.seriesCache.clear()
                repository.episodeCache.clear()
                repository.castCache.clear()
                repository.trailerCache.clear()
                repository.ratingsCache.clear()
                repository.logoCache.clear()
            }
            // Variant 25 is the last explicit case; case 26 is reached only through the else
            // branch below.
            25 -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 25),
            )
            else -> AppHelpers.runWith(
                LayoutPreferenceDataStore.dataStoreOf(owner.layoutPreferences),
                BooleanPreferenceLambda(owner.layoutPreferences, force, null, 26),
            )
        }
}
