// Stand-in for h0.t_2, the minified name of androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent.Interval: an interval's key and content-type functions.
package h0

interface t_2 {
    val key: Function1<*, *>?
    val type: Function1<*, *>
}
