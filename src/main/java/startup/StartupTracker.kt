package startup

import app.ui2.BooleanStateHolder

/** The startup tracker AppRootContent reads is app.ui2.BooleanStateHolder (its flag: startup settled). */
typealias StartupTracker = BooleanStateHolder

/** Startup has settled once the tracker's flag is set. */
fun StartupTracker.isSettled(): Boolean = isActive()
