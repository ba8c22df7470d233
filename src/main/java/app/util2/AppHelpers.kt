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
    /** A media-server title ("srv1:<connection>:<item>"), which the cloud library does not hold. */
    fun isSrv1Transcript(id: String?): Boolean = id?.startsWith("srv1:") == true

    fun lookupIndexedString(properties: Properties, index: Int): String? = properties.getProperty(index.toString())
}
