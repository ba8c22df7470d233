// Stand-in for androidx.compose.runtime.ProduceStateScope: the producer's state and coroutine scope in one.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

class ProduceStateScope<T>(private val state: MutableState<T>, scope: CoroutineScope) :
    MutableState<T> by state, CoroutineScope by scope
