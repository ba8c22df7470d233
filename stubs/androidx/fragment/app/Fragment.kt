// Stand-in for androidx.fragment.app.Fragment (an Android-only artifact): the app only writes one into a message.
package androidx.fragment.app

open class Fragment
