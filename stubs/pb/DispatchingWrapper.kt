// Stand-in for pb.DispatchingWrapper, a minified library wrapper: a DelegateSource with the dispatcher its work runs on.
package pb

import app.async.DelegateSource
import kotlinx.coroutines.CoroutineDispatcher

class DispatchingWrapper {
    lateinit var delegate: DelegateSource
    lateinit var dispatcher: CoroutineDispatcher
}
