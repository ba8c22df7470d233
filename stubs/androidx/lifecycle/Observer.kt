// Stand-in for androidx.lifecycle.Observer of lifecycle-livedata-core (an Android artifact, not served): the callback
// the LiveData copy hands each new value to.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}
