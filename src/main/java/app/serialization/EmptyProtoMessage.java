package app.serialization;

/**
 * Kept as a static singleton.
 */
public final class EmptyProtoMessage extends androidx.datastore.preferences.protobuf.m_2 {

    /**
     * Shared instance, created once when the class is initialized.
     */
    public static final EmptyProtoMessage instance;

    static {
        instance = new EmptyProtoMessage();
    }
}
