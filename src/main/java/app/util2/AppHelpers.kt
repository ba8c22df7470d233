package app.util2

import java.util.Properties

/**
 * Shared helpers of the app.
 */
object AppHelpers {
    /**
     * The value indexed by [index] in [properties] (its key is the number as text), or null when
     * there is none.
     */
    @JvmStatic
    fun lookupIndexedString(properties: Properties, index: Int): String? = properties.getProperty(index.toString())
}
