// Stand-in for f0.c_2, the minified name of androidx.compose.foundation.lazy.LazyItemScope; the real-named scope extends it.
package f0

interface c_2
