package app.di;

/**
 * Holds no state, so one instance can be shared.
 */
public final class RetainedLifecycleProvider implements bc.c_2 {

	// Creates a new instance on every call.
	@Override
	public final Object get() {
		return new xb.h_2();
	}
}
