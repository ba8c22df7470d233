// Stand-in for w2.l2_2, the minified name of androidx.compose.runtime.Applier (the composer's node tree applier).
package w2

interface l2_2
