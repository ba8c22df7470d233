// Stand-in for androidx.media3.common.util.UnstableApi: the opt-in marker of media3's unstable API.
package androidx.media3.common.util

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class UnstableApi
