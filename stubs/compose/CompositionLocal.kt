// Stand-in for compose.CompositionLocal, an invented-package name of androidx.compose.runtime's
// ProvidableCompositionLocal as lowered Java code builds it from its default factory.
package compose

open class CompositionLocal(defaultFactory: () -> Any?) : androidx.compose.runtime.ProvidableCompositionLocal<Any?>(defaultFactory)
