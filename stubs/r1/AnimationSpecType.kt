// Stand-in for r1.AnimationSpecType, an invented name of Compose's AnimationSpec as the zero-length spec implements it
// (no member is called).
package r1

interface AnimationSpecType
