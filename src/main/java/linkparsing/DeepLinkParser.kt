package linkparsing

import deeplink.AddonLink

private const val APP_SCHEME = "sysalin://"

/**
 * Reads a link the app was opened with. A link to an addon manifest (a path ending in
 * "/manifest.json") is an [AddonLink]; the app's own scheme stands for https, so
 * "sysalin://host/x/manifest.json" installs "https://host/x/manifest.json". Any other link gives null.
 */
fun String.parseDeepLink(): AddonLink? {
    val link = trim()
    val url = when {
        link.startsWith(APP_SCHEME, ignoreCase = true) -> "https://" + link.substring(APP_SCHEME.length)
        link.startsWith("https://", ignoreCase = true) || link.startsWith("http://", ignoreCase = true) -> link
        else -> return null
    }
    val path = url.substringBefore('#').substringBefore('?')
    return if (path.endsWith("/manifest.json", ignoreCase = true)) AddonLink(url) else null
}
