// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity, Android-only; not on Maven Central): starts what its registered contract builds from an input.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
