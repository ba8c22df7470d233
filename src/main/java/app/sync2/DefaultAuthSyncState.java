/*
 * Shared AuthSyncState subclass reached through INSTANCE; it declares no members of its own.
 */
package app.sync2;

public final class DefaultAuthSyncState extends AuthSyncState {
    public static final DefaultAuthSyncState INSTANCE = new DefaultAuthSyncState();
}
