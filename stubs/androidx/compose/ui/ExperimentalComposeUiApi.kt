// Stand-in for androidx.compose.ui.ExperimentalComposeUiApi: an opt-in marker.
package androidx.compose.ui

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalComposeUiApi
