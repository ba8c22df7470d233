package app.library

import componentmanager.Marker

/**
 * Base of the navigation route objects (Detail, CatalogSeeAll, TmdbEntityUrls), with shared
 * helpers in its companion.
 */
abstract class PreferenceKeys {
    companion object {
        /**
         * The [entryPoint] view of [activity]'s generated component; throws ClassCastException when
         * the component does not serve that entry point.
         */
        @JvmStatic
        fun <T> entryPoint(entryPoint: Class<T>, activity: Any): T =
            entryPoint.cast((activity as Marker).generatedComponent())
    }
}
