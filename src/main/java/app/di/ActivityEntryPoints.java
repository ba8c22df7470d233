package app.di;

/**
 * The entry points an activity component serves: MainActivity's injection and the view-model
 * factory's keys.
 */
public interface ActivityEntryPoints extends ComponentHost, ServiceComponentAccess, viewmodelfactory.Initializable {
}
