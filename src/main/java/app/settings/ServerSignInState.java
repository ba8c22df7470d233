/*
 * Immutable sign-in status that pairs a connecting flag with an optional ErrorKind. It is built
 * from a bit mask and compared by value.
 */
package app.settings;

import app.sync5.ErrorKind;

public final class ServerSignInState {
    public final boolean connecting;
    public final ErrorKind error;

    // Bit 1 of the mask leaves connecting false (otherwise true); bit 2 drops the error.
    public ServerSignInState(ErrorKind error, int mask) {
        // Example: mask 0 gives connecting true with the error kept, while mask 3 gives connecting
        // false and a null error.
        boolean connecting = (mask & 1) == 0;
        ErrorKind errorValue = (mask & 2) != 0 ? null : error;
        this.connecting = connecting;
        this.error = errorValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerSignInState)) {
            return false;
        }
        ServerSignInState serverSignInState = (ServerSignInState) obj;
        return this.connecting == serverSignInState.connecting && this.error == serverSignInState.error;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the flag's hash plus the error's hash, or 0 when the error is null.
        // Connecting true with no error gives 1231 * 31 = 38161.
        int hashCode = Boolean.hashCode(this.connecting) * 31;
        ErrorKind errorKind = this.error;
        return hashCode + (errorKind == null ? 0 : errorKind.hashCode());
    }

    @Override
    public final String toString() {
        return "ServerSignInState(connecting=" + this.connecting + ", error=" + this.error + ")";
    }
}
