/*
 * Signals that the given channel has no compatible APK release.
 */
package app.update

class NoCompatibleReleaseException(channel: ReleaseChannel) : IllegalStateException(
    "No compatible APK release found for ${channel.label} channel"
)
