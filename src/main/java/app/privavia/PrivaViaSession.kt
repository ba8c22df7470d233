package app.privavia

/** A running device sign-in, as the stored auth keeps it. */
typealias PrivaViaSession = DeviceSession
