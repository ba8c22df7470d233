// Stand-in for androidx.media3.common.C (media3, Android-only; not on Maven Central): the constants the code reads.
package androidx.media3.common

object C {
    const val TIME_UNSET: Long = Long.MIN_VALUE + 1
}
