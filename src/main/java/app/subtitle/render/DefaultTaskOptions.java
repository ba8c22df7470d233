/*
 * Offers one shared instance, through INSTANCE, of an AppHelpers subclass that adds no members of
 * its own.
 */
package app.subtitle.render;

import app.util2.AppHelpers;

public final class DefaultTaskOptions extends AppHelpers {
    public static final DefaultTaskOptions INSTANCE = new DefaultTaskOptions();
}
