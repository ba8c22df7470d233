/*
 * serializer() always returns the single LegacyStreamBadgeRulesSerializer instance, typed as
 * yc.b_2.
 */
package com.sysalin.tv.data.local;

public final class SettingsSerializerCompanion {

    public SettingsSerializerCompanion() {
    }

    public final yc.b_2 serializer() {
        return LegacyStreamBadgeRulesSerializer.INSTANCE;
    }
}
