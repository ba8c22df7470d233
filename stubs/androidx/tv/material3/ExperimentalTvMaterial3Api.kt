// Stand-in for androidx.tv.material3.ExperimentalTvMaterial3Api: an opt-in marker.
package androidx.tv.material3

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api
