/*
 * Holds its ServiceComponent dependency, a reference to itself, and one provider per instance,
 * built in the constructor from a new RetainedLifecycleProvider.
 */
package app.di;

public final class RetainedComponent implements yb.a_2, yb.e_2, ac.a_2 {

	public final bc.c_2 provider;

	public final RetainedComponent self;

	public final ServiceComponent dependency;

	public RetainedComponent(ServiceComponent dependency) {
		self = this;
		this.dependency = dependency;
		provider = bc.a_2.a(new RetainedLifecycleProvider());
	}
}
