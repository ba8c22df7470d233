// Stand-in for an R8-merged StringBuilder helper (minified androidx.recyclerview.widget.c_2): appends four strings.
package androidx.recyclerview.widget

object c_2 {
    @JvmStatic
    fun C(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
