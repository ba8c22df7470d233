package lambdas

import android.content.Context
import app.di.ServiceComponent
import java.util.function.Supplier

/**
 * A supplier whose [kind] selects what it builds from [owner]: kind 5 builds the application's
 * ServiceComponent around the application context.
 */
class TransformContinuation(val owner: Any, val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        5 -> ServiceComponent(androidx.appcompat.view.a_2(owner as Context))
        else -> throw IllegalArgumentException("Unknown supplier kind $kind")
    }
}
