package app.serialization;

/**
 * Sibling of {@link EmptyProtoMessage}, also kept as a static singleton.
 */
public final class EmptyProtoMessageAlt extends androidx.datastore.preferences.protobuf.m_2 {

    /**
     * Shared instance, created once when the class is initialized.
     */
    public static final EmptyProtoMessageAlt instance;

    static {
        instance = new EmptyProtoMessageAlt();
    }
}
