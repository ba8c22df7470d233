/*
 * Shared AuthSyncState subclass reached through INSTANCE; it declares no members of its own.
 */
package app.sync2;

public final class EmptyAuthSyncState extends AuthSyncState {
    public static final EmptyAuthSyncState INSTANCE = new EmptyAuthSyncState();
}
