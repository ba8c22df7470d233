// Stand-in for x2.m2_2, the minified name of androidx.compose.ui.platform.SoftwareKeyboardController as a type.
package x2

interface m2_2
