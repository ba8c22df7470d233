// Stands in for Hilt's @HiltViewModel annotation (hilt-android AAR, not on Maven Central).
package dagger.hilt.android.lifecycle

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class HiltViewModel
