/*
 * Chooses beta when this build's version parses with prerelease identifiers; otherwise, including
 * unparseable names, stable.
 */
package app.update

import com.sysalin.tv.BuildConfig

internal fun currentUpdateChannel(): ReleaseChannel =
    if (SemanticVersionParser.parse(BuildConfig.VERSION_NAME)?.prerelease?.isNotEmpty() == true) {
        ReleaseChannel.BETA
    } else {
        ReleaseChannel.STABLE
    }
