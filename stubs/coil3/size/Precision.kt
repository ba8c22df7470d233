// Stand-in for coil3.size.Precision (Coil 3): whether an image must be decoded at exactly the requested size.
package coil3.size

enum class Precision { EXACT, INEXACT }
