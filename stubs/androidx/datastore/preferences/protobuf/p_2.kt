// Stand-in for androidx.datastore.preferences.protobuf.p_2, the minified InvalidProtocolBufferException (an IOException)
// that the app's lowered code throws with a message and a merge tag (auth refresh, authenticators).
package androidx.datastore.preferences.protobuf

import java.io.IOException

class p_2(message: String?, @Suppress("UNUSED_PARAMETER") tag: Int) : IOException(message)
