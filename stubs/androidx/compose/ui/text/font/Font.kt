// Stand-in for androidx.compose.ui.text.font.Font: a font of a family, here one the device has under its name.
package androidx.compose.ui.text.font

class Font(val familyName: DeviceFontFamilyName)
