// Stand-in for androidx.compose.ui.text.font.DeviceFontFamilyName: the name of a font installed on the device.
package androidx.compose.ui.text.font

@JvmInline
value class DeviceFontFamilyName(val name: String)
