/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, in a static
 * initializer that runs once when the class is first initialized. Three int arrays are sized from
 * CredentialType, SettingsEntry and ContentVersion. Each filled slot gets its index plus one,
 * except in the CredentialType table, whose first two slots get 2 and 1. The SettingsEntry table
 * is published as $SwitchMap$v8$k, so readers index it with a SettingsEntry ordinal and treat 0 as
 * a slot the initializer left unset.
 */
package app.settings;

/**
 * Declared abstract so it cannot be instantiated directly; all it offers is the static table
 * below.
 */
public abstract class ApiKeyListLimitSwitchMap {
    /**
     * Indexed by SettingsEntry ordinal, so ordinal 3 reads 4, and any slot past index 27 keeps
     * Java's default 0. Every reader shares this one array, so it must be treated as read-only.
     */
    public static final int[] $SwitchMap$v8$k;

    static {
        // Slot 1 gets 1 and slot 0 gets 2, so ordinal 0 maps to 2 and ordinal 1 maps to 1. The
        // enum needs at least two constants, or the writes throw ArrayIndexOutOfBoundsException,
        // which these catch clauses do not handle.
        int[] credentialTypeMap = new int[app.bellebex.CredentialType.values().length];
        try {
            credentialTypeMap[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Reading the constant is the step that can fail: if the loaded enum no longer
            // declares it, NoSuchFieldError is thrown and swallowed, and slot 0 stays 0.
            app.bellebex.CredentialType credentialType = app.bellebex.CredentialType.ApiKey;
            credentialTypeMap[0] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // Indices 0 through 27 are written without a bounds guard, so SettingsEntry needs at least
        // 28 constants or class initialization fails.
        int[] entryMap = new int[SettingsEntry.values().length];
        try {
            entryMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Every block from here on reads MAX_RESULTS before writing. If that constant is
            // absent at runtime, each of those blocks skips its write, leaving slot 0 at 1 and
            // slots 1 to 27 at 0.
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[6] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[9] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[10] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[11] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[12] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[13] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[14] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[15] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[16] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[17] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[18] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[19] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[20] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[21] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[22] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[23] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[24] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[25] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[26] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SettingsEntry entry = SettingsEntry.MAX_RESULTS;
            entryMap[27] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        // Assigned once, after all 28 writes; the final field cannot be reassigned afterwards.
        $SwitchMap$v8$k = entryMap;
        // Needs at least six ContentVersion constants for indices 0 to 5, and ordinal 2 maps to 3.
        // If ORIGINAL is missing at runtime, slots 1 to 5 stay 0 while slot 0 still holds 1.
        int[] versionMap = new int[ContentVersion.values().length];
        try {
            versionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContentVersion version = ContentVersion.ORIGINAL;
            versionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContentVersion version = ContentVersion.ORIGINAL;
            versionMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContentVersion version = ContentVersion.ORIGINAL;
            versionMap[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContentVersion version = ContentVersion.ORIGINAL;
            versionMap[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContentVersion version = ContentVersion.ORIGINAL;
            versionMap[5] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
