// Stand-in for d0.o1_2, the minified name of androidx.compose.foundation.layout.PaddingValues; the real-named
// PaddingValues implements it, so values pass between the two names.
package d0

interface o1_2
