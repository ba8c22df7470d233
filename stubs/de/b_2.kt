// Stand-in for de.b_2, the minified JSONException of the org.json copy the app bundles (an unchecked exception there).
package de

class b_2(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
