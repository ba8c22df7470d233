// Stand-in for androidx.annotation.OptIn (androidx annotation-experimental, an Android library Maven leaves off the
// class path): marks code that uses an opt-in API.
package androidx.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
annotation class OptIn(vararg val markerClass: KClass<out Annotation>)
