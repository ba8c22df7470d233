// Stands in for Hilt's @ApplicationContext qualifier (hilt-android AAR, not on Maven Central).
package dagger.hilt.android.qualifiers

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
