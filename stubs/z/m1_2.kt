// Stand-in for z.m1_2, the minified androidx.compose.foundation.gestures.Orientation.
package z

enum class m1_2 { Vertical, Horizontal }
