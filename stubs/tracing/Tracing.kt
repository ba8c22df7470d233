// Stand-in for tracing.Tracing, an invented-package name of androidx.tracing.Trace: hands on to android.os.Trace.
package tracing

object Tracing {
    @JvmStatic fun beginSection(label: String) = android.os.Trace.beginSection(label)
}
