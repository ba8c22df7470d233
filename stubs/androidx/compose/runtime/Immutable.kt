// Stand-in for androidx.compose.runtime.Immutable: a plain marker.
package androidx.compose.runtime

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Immutable
