/*
 * Holds an OkHttpClient together with one shared application/json media type constant.
 */
package app.ixrivo

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

class IxrivoHttpClient(
    val client: OkHttpClient
) {

    companion object {
        @JvmField
        val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }
}
