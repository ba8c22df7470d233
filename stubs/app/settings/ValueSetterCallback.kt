// Stand-in for app.settings.ValueSetterCallback, a minified androidx.compose.foundation selection lambda (filed under
// this package by the renaming): the line of the moving handle's offset, computed when first read.
package app.settings

import androidx.datastore.preferences.protobuf.o_2

class ValueSetterCallback(private val offset: Int, private val info: o_2) : () -> Int {
    override fun invoke(): Int = info.e.paragraphs.lineForOffset(offset)
}
