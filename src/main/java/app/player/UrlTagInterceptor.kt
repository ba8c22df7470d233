/*
 * Intercepts each OkHttp request, collects names from its StreamConfig and SubtitleConfig tags
 * depending on how the request URL compares with each tag's URL, and proceeds with the request
 * rebuilt from that set.
 */
package app.player

import okhttp3.Interceptor
import okhttp3.Response

object UrlTagInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestUrl = request.url
        // A linked set keeps insertion order and drops names both tags add.
        val cookiesToForward = linkedSetOf<String>()

        request.tag(StreamConfig::class.java)?.let { config ->
            if (!ClientBuilder.isSameOrigin(requestUrl, config.streamUrl)) {
                cookiesToForward += config.names
            }
            if (ClientBuilder.isDowngrade(requestUrl, config.streamUrl)) {
                cookiesToForward += config.downgradeNames
            }
        }

        request.tag(SubtitleConfig::class.java)?.let { config ->
            if (!ClientBuilder.isSameOrigin(requestUrl, config.subtitleUrl)) {
                cookiesToForward += config.names
            }
            if (ClientBuilder.isDowngrade(requestUrl, config.subtitleUrl)) {
                cookiesToForward += config.downgradeNames
            }
        }

        // Runs even without tags, then with an empty set.
        return chain.proceed(ClientBuilder.rebuildRequest(request, cookiesToForward))
    }
}
