// Stand-in for y5.e_2, the minified name of androidx.tv.material3.ButtonColors; the per-state style holder implements it.
package y5

interface e_2
