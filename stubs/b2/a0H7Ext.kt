// Stand-in addition to b2.a0 (FocusRequester): a(), the minified name of requestFocus.
package b2

fun a0.a(): Boolean = requestFocus()
